/*
 * Works with byte streams whose units are marked by the four-byte start code 0,0,0,1.
 * splitNalUnits calls findStartCode, which calls isStartCodeAt, to cut a buffer into units that
 * each keep their leading code. withStartCode does the reverse for a single slice. Other helpers
 * build and test a one-byte flag payload, format descriptive strings, and read two values from
 * fixed positions of a buffer with BitReader.
 */
package unnamed;

import android.util.Pair;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NalUnitUtils {

    public static final byte[] NAL_START_CODE = new byte[] {0, 0, 0, 1};

    /**
     * Indexed by the format argument of describe, so only formats 0 to 3 are accepted there; any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] LEVEL_NAMES =
            new String[] {"", H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()};

    public static String formatTriple(int level, int layer, int stream) {
        return String.format(H1e7ab8b2._se_v1("").intern(), level, layer, stream);
    }

    public static List<byte[]> booleanPayload(boolean flag) {
        return Collections.singletonList(flag ? new byte[]{0x01} : new byte[]{0x00});
    }

    /**
     * Formats a header from the level name, level, layer, 'H' or 'L' and arrSize, then appends one
     * formatted entry per freqWheel value. Trailing zeros are trimmed first, but zeros in the
     * middle stay: {5,0,7,0,0} gives three entries, 5, 0 and 7.
     */
    public static String describe(int format, boolean what, int level, int layer, int[] freqWheel, int arrSize) {
        Object[] params = new Object[]{LEVEL_NAMES[format], level, layer, what ? 'H' : 'L', arrSize};
        String formatString = FormatUtil.format(H1e7ab8b2._se_v1("").intern(), params);
        StringBuilder sb = new StringBuilder(formatString);
        // Trailing zero entries are not written.
        int len = freqWheel.length;
        while (len > 0 && freqWheel[len - 1] == 0) len--;
        for (int i = 0; i < len; i++) {
            sb.append(String.format(H1e7ab8b2._se_v1("").intern(), freqWheel[i]));
        }
        return sb.toString();
    }

    /**
     * The result is len+4 bytes long: the start code followed by data[pos] up to data[pos+len-1].
     * An out-of-range pos or len makes arraycopy throw.
     */
    public static byte[] withStartCode(final byte[] data, int pos, int len) {
        byte[] result = new byte[NAL_START_CODE.length + len];
        System.arraycopy(NAL_START_CODE, 0, result, 0, NAL_START_CODE.length);
        System.arraycopy(data, pos, result, NAL_START_CODE.length, len);
        return result;
    }

    /**
     * Returns the index of the first start code at or after start, or -1. Matches are limited
     * further by isStartCodeAt: for a 10-byte array the loop runs up to index 6, but 6 leaves only
     * 4 bytes, so the last index that can match is 5.
     */
    public static int findStartCode(final byte[] data, int start) {
        final int end = data.length - NAL_START_CODE.length;
        for (int i = start; i <= end; i++) {
            if (isStartCodeAt(data, i)) return i;
        }
        return -1;
    }

    // A start code only counts when at least one byte follows it.
    public static boolean isStartCodeAt(final byte[] data, int pos) {
        // With a 4-byte array and pos 0 the remaining count is 4, so this returns false, while
        // with 5 bytes it goes on to compare the first four.
        if (data.length - pos <= NAL_START_CODE.length)
            return false;
        for (int i = 0; i < NAL_START_CODE.length; i++) {
            if (data[pos + i] != NAL_START_CODE[i]) return false;
        }
        return true;
    }

    public static Pair<Integer, Integer> parseResolution(byte[] sps) {
        BitReader reader = new BitReader(sps);

        // The bit reader is moved to fixed positions and two values are read. The returned Pair
        // holds them in reverse order of reading: first the value read at 20, then the one read at
        // 9.
        reader.setPosition(9);

        int v1 = reader.readUnsignedByte();
        reader.setPosition(20);
        int v2 = reader.readUnsignedInt();

        return Pair.create(v2, v1);
    }

    /**
     * True only for what booleanPayload(true) builds: exactly one array holding exactly the single
     * byte 0x01.
     */
    public static boolean isSingleTrueFlag(List<byte[]> payload) {
        return payload.size() == 1
                && payload.get(0).length == 1
                && payload.get(0)[0] == 0x01;
    }

    // Returns null when the data does not begin with a start code.
    public static byte[][] splitNalUnits(final byte[] data) {
        if (!isStartCodeAt(data, 0)) return null;

        List<Integer> list = new ArrayList<>();
        int pos = 0;
        while (true) {
            list.add(pos);
            // The search resumes 4 bytes past the last code found so that code is not matched
            // again. For {0,0,0,1,A,0,0,0,1,B} the offsets are 0 and 5; the search from 9 returns
            // -1.
            pos = NalUnitUtils.findStartCode(data, pos + NalUnitUtils.NAL_START_CODE.length);
            if (pos == -1) break;
        }
        int n = list.size();
        byte[][] nals = new byte[n][];
        for (int i = 0; i < n; i++) {
            int start = list.get(i);
            // Each unit ends where the next code begins, and the last one runs to the end of data,
            // so the example above gives two units of 5 bytes each.
            int length = (i < n - 1 ? list.get(i + 1) : data.length) - start;
            byte[] nal = new byte[length];
            System.arraycopy(data, start, nal, 0, length);
            nals[i] = nal;
        }
        return nals;
    }
}
