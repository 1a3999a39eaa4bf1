/*
 * Binary stream helpers for fixed-width little-endian integers, raw UTF-8 strings, exact-length
 * reads and deflate compression. writeCompressed emits a 4-byte original length, a 4-byte
 * compressed length and the deflated bytes. A reader takes these back with two readInt32 calls and
 * inflate(in, compressedLength, originalLength). Read helpers consume exactly the requested byte
 * count and turn an early end of stream into an IllegalStateException built by illegalState.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class StreamUtils {
    // Number of whole bytes needed to hold the given number of bits.
    public static int bytesForBits(int number) {
        // Rounds up to a multiple of 8 by masking with -8, then divides: 13 bits gives 20 & -8 =
        // 16, so 2 bytes, and 0 gives 0. Inputs within 7 of Integer.MAX_VALUE overflow to a
        // negative result.
        return ((number + Byte.SIZE - 1) & -Byte.SIZE) / Byte.SIZE;
    }

    public static byte[] deflate(byte[] input) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Closing the stream writes the final compressed block into result before toByteArray
        // runs; because the deflater was passed in, closing does not release it, so the finally
        // block calls end().
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(result, deflater)) {
            deflaterOutputStream.write(input);
        } finally {
            deflater.end();
        }
        return result.toByteArray();
    }

    /**
     * Returns rather than throws, so callers write throw illegalState(...) and the compiler sees
     * that branch end.
     */
    public static RuntimeException illegalState(String msg) {
        return new IllegalStateException(msg);
    }

    public static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int pos = 0;
        // read may return fewer bytes than asked, so this loops until length bytes arrive; a
        // length of 0 returns an empty array without reading.
        while (pos < length) {
            int numRead = in.read(data, pos, length - pos);
            if (numRead < 0) {
                throw illegalState(H1e7ab8b2._se_v1("").intern() + length);
            }
            pos += numRead;
        }
        return data;
    }

    public static byte[] inflate(InputStream in, int compressedLength, int uncompressedLength) throws IOException {
        Inflater inflator = new Inflater();
        try {
            byte[] result = new byte[uncompressedLength];
            byte[] readBuffer = new byte[2048];
            int srcPos = 0;
            int dstPos = 0;
            while (!inflator.finished() && !inflator.needsDictionary() && srcPos < compressedLength) {
                // Never reads past compressedLength, so bytes after the compressed block stay in
                // the stream for the next read.
                int numRead = in.read(readBuffer, 0, Math.min(readBuffer.length, compressedLength - srcPos));
                if (numRead < 0) {
                    throw illegalState(H1e7ab8b2._se_v1("").intern() + compressedLength
                            + H1e7ab8b2._se_v1("").intern());
                }
                inflator.setInput(readBuffer, 0, numRead);
                try {
                    dstPos += inflator.inflate(result, dstPos, uncompressedLength - dstPos);
                } catch (DataFormatException e) {
                    throw illegalState(e.getMessage());
                }
                srcPos += numRead;
            }
            // Reached when the inflater finished or asked for a dictionary before all
            // compressedLength bytes were read.
            if (srcPos != compressedLength) {
                throw illegalState(H1e7ab8b2._se_v1("").intern() + compressedLength
                        + H1e7ab8b2._se_v1("").intern() + srcPos);
            }
            // All input was consumed but the deflate stream did not end, as with truncated data or
            // output larger than uncompressedLength. On success the returned array is
            // uncompressedLength long.
            if (!inflator.finished()) {
                throw illegalState(H1e7ab8b2._se_v1("").intern());
            }
            return result;
        } finally {
            inflator.end();
        }
    }

    public static String readString(InputStream in, int utf8Length) throws IOException {
        return new String(readFully(in, utf8Length), StandardCharsets.UTF_8);
    }

    public static long readLittleEndian(InputStream in, int numBytes) throws IOException {
        long result = 0;
        byte[] bytes = readFully(in, numBytes);
        for (int i = 0; i < numBytes; i++) {
            // Byte i fills bits 8*i upward, so bytes 0x34, 0x12 give 0x1234 (4660); results stay
            // non-negative for up to 7 bytes.
            result += ((long) (bytes[i] & 0xFF)) << (i * Byte.SIZE);
        }
        return result;
    }

    public static int readShort(InputStream in) throws IOException {
        return (int) readLittleEndian(in, 2);
    }

    /**
     * Returned as a long so values up to 4294967295 stay non-negative.
     */
    public static long readInt32(InputStream in) throws IOException {
        return readLittleEndian(in, 4);
    }

    public static int readByte(InputStream in) throws IOException {
        return (int) readLittleEndian(in, 1);
    }

    public static int utf8Length(String data) {
        return data.getBytes(StandardCharsets.UTF_8).length;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[512];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }

    // Writes the original length, the compressed length and then the compressed bytes.
    public static void writeCompressed(OutputStream out, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] compressed = deflate(data);
        writeInt(out, compressed.length);
        out.write(compressed);
    }

    public static void writeString(OutputStream out, String data) throws IOException {
        // No length prefix is written, so a reader must know the byte count, for example from
        // utf8Length, to call readString.
        out.write(data.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeLittleEndian(OutputStream out, long value, int length) throws IOException {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // Low byte first; bits beyond length bytes are dropped, so writeShort(out, 0x12345)
            // writes 0x45, 0x23.
            data[i] = (byte) ((value >> (Byte.SIZE * i)) & 0xFF);
        }
        out.write(data);
    }

    public static void writeShort(OutputStream out, int value) throws IOException {
        writeLittleEndian(out, value, 2);
    }

    public static void writeInt(OutputStream out, long value) throws IOException {
        writeLittleEndian(out, value, 4);
    }

    public static void writeByte(OutputStream out, int value) throws IOException {
        writeLittleEndian(out, value, 1);
    }

    /** Reads a whole stream as text. */
    public static String readToString(InputStream stream, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copyStream(stream, out);
        return out.toString(charsetName);
    }
}
