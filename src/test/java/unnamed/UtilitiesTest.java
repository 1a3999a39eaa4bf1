/*
 * Unit tests for small helpers, each exercised on its own. They cover key derivation, random hex,
 * deflate streams and little-endian integers, audio resampling, NAL unit splitting, batched call
 * results, an array-backed collection, a pooled-buffer stream encoder, codec preset parsing, okio
 * timeout forwarding, nearest-candidate search, request body ranges, tagged camera images and host
 * matching. The one shared state is the static useDefaultRandom flag, which the random test sets
 * and then resets.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Thirty-two hex digits make 16 bytes, the length the deriver accepts. The four-digit part at
     * 554 is refused.
     */
    static final String PART = "00112233445566778899aabbccddeeff";

    @Test
    public void keyIsDerivedFromThreePartsAndTheSalt() {
        // The salt's length of 16 bytes is what matters here. The 8-byte salt at 555 is refused.
        byte[] salt = new byte[16];
        byte[] key = KeyDeriver.deriveDefaultKey(PART, "ffeeddccbbaa99887766554433221100", PART, salt, false);
        assertEquals(16, key.length);
        // Changing the final flag, or changing a part as at 552, yields a different key.
        assertFalse(Arrays.equals(key, KeyDeriver.deriveDefaultKey(PART, "ffeeddccbbaa99887766554433221100", PART, salt, true)));
        assertFalse(Arrays.equals(key, KeyDeriver.deriveDefaultKey(PART, PART, PART, salt, false)));
        // Parts or salt shorter than 16 bytes are refused.
        assertThrows(IllegalArgumentException.class, () -> KeyDeriver.deriveDefaultKey(PART, "0011", PART, salt, false));
        assertThrows(IllegalArgumentException.class, () -> KeyDeriver.deriveDefaultKey(PART, PART, PART, new byte[8], false));
    }

    @Test
    public void randomHexHasTwoDigitsPerByte() {
        String hex = SecureRandomUtil.randomHexString(12);
        // Each of the 12 bytes becomes two hex digits. The next assertion shows that toBytes reads
        // upper and lower case alike.
        assertEquals(24, hex.length());
        assertArrayEquals(HexUtil.toBytes(hex), HexUtil.toBytes(hex.toUpperCase()));
        // The static flag selects the other random source only for the next call and is then
        // switched back.
        SecureRandomUtil.useDefaultRandom = true;
        assertEquals(12, SecureRandomUtil.secureRandomBytes(12).length);
        SecureRandomUtil.useDefaultRandom = false;
    }

    @Test
    public void streamsRoundTripCompressedAndLittleEndianData() throws Exception {
        byte[] text = "hello hello hello".getBytes(StandardCharsets.UTF_8);
        byte[] packed = StreamUtils.deflate(text);
        // inflate takes the compressed length and the expected output length. Claiming one more
        // compressed byte than the stream holds throws IllegalStateException instead of returning
        // short data.
        assertArrayEquals(text, StreamUtils.inflate(new ByteArrayInputStream(packed), packed.length, text.length));
        assertThrows(IllegalStateException.class,
                () -> StreamUtils.inflate(new ByteArrayInputStream(packed), packed.length + 1, text.length));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The value is written low byte first, so byte 0 is 4. Reading back in the same order
        // returns both values. One more readByte on the drained stream throws
        // IllegalStateException.
        StreamUtils.writeInt(out, 0x01020304L);
        StreamUtils.writeShort(out, 0xBEEF);
        assertEquals(4, out.toByteArray()[0]);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(0x01020304L, StreamUtils.readInt32(in));
        assertEquals(0xBEEF, StreamUtils.readShort(in));
        assertThrows(IllegalStateException.class, () -> StreamUtils.readByte(in));
        // Nine bits round up to two bytes.
        assertEquals(2, StreamUtils.bytesForBits(9));
    }

    @Test
    public void compressedBlockIsReadUpToItsEndOnly() throws Exception {
        byte[] text = "hello hello hello".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The reads at 594 and 595 show writeCompressed putting the original length first and the
        // compressed length second. inflate must stop at the end of the block so the trailing 7
        // can still be read.
        StreamUtils.writeCompressed(out, text);
        StreamUtils.writeInt(out, 7);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        int length = (int) StreamUtils.readInt32(in);
        assertArrayEquals(text, StreamUtils.inflate(in, (int) StreamUtils.readInt32(in), length));
        assertEquals(7, StreamUtils.readInt32(in));
    }

    @Test
    public void resamplerRepeatsFramesUpToTheHigherRate() {
        ShortBuffer out = ShortBuffer.allocate(8);
        // Going from 8000 to 16000 repeats each mono sample once, so 4 samples become 8. A lower
        // output rate at 605 and three channels at 607 are refused.
        new ShortResampler().resample(ShortBuffer.wrap(new short[] {1, 2, 3, 4}), 8000, out, 16000, 1);
        assertArrayEquals(new short[] {1, 1, 2, 2, 3, 3, 4, 4}, out.array());
        assertThrows(IllegalArgumentException.class,
                () -> new ShortResampler().resample(ShortBuffer.allocate(2), 16000, ShortBuffer.allocate(2), 8000, 1));
        assertThrows(IllegalArgumentException.class,
                () -> new ShortResampler().resample(ShortBuffer.allocate(2), 8000, ShortBuffer.allocate(2), 8000, 3));
    }

    @Test
    public void resamplerCopiesFramesWhenTheRatesAreEqual() {
        ShortBuffer out = ShortBuffer.allocate(4);
        // With equal rates the four values are copied unchanged, and two channels are accepted.
        new ShortResampler().resample(ShortBuffer.wrap(new short[] {1, 2, 3, 4}), 8000, out, 8000, 2);
        assertArrayEquals(new short[] {1, 2, 3, 4}, out.array());
    }

    @Test
    public void nalUnitsAreSplitAtStartCodes() {
        // Each unit runs from its 00 00 00 01 start code up to the next one or to the end.
        byte[] stream = {0, 0, 0, 1, 0x67, 5, 0, 0, 0, 1, 0x68};
        byte[][] units = NalUnitUtils.splitNalUnits(stream);
        assertEquals(2, units.length);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67, 5}, units[0]);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x68}, units[1]);
        // A buffer that does not begin with a start code gives null. A buffer holding only one
        // start code gives -1 at 625.
        assertNull(NalUnitUtils.splitNalUnits(new byte[] {1, 0, 0, 0, 1, 2}));
        assertEquals(-1, NalUnitUtils.findStartCode(new byte[] {0, 0, 0, 1}, 0));
        // The assertions tie first to the byte at index 23 and second to the byte at index 9.
        byte[] sps = new byte[24];
        sps[9] = 7;
        sps[23] = 9;
        assertEquals(9, (int) NalUnitUtils.parseResolution(sps).first);
        assertEquals(7, (int) NalUnitUtils.parseResolution(sps).second);
    }

    @Test
    public void batchCallAddsItsOutcomeOnlyWhenNotEnabled() {
        List<Map<String, Object>> results = new ArrayList<>();
        // The map supplies the method name. With false, the outcomes are added to the list.
        MapBackedResult call = new MapBackedResult(Collections.singletonMap("", "query"), false);
        assertEquals("query", call.getMethod());
        call.getResult().success(3);
        call.addSuccessTo(results);
        assertEquals(3, results.get(0).get(""));
        call.getResult().error("code", "message", null);
        // The result built with true adds nothing. Only the first result's error is added, which
        // gives two maps in all.
        new MapBackedResult(Collections.emptyMap(), true).addErrorTo(results);
        call.addErrorTo(results);
        assertEquals(2, results.size());
    }

    @Test
    public void arrayCollectionSharesOnlyAPlainObjectArray() {
        Object[] plain = {"a", null};
        // A plain Object[] shared with true comes back as the same array. A String[] is returned
        // as a copy of type Object[], and contains finds null.
        assertSame(plain, new ArrayCollection<>(plain, true).toArray());
        String[] typed = {"a", "b"};
        ArrayCollection<String> strings = new ArrayCollection<>(typed, true);
        assertEquals(Object[].class, strings.toArray().getClass());
        assertTrue(strings.contains("b") && !strings.contains("c") && new ArrayCollection<>(plain, false).contains(null));
        String[] target = {"x", "y", "z"};
        // The target array is larger than the collection, so it is filled and the slot after the
        // last element is set to null.
        assertSame(target, strings.toArray(target));
        assertNull(target[2]);
    }

    @Test
    public void streamEncoderWritesTheWholeStreamWithAPooledBuffer() throws Exception {
        ArrayPool pool = new ArrayPool();
        File file = File.createTempFile("encoded", ".bin");
        byte[] data = new byte[70000];
        // A non-zero last byte means a copy that stops early fails the comparison.
        data[69999] = 42;
        assertTrue(new StreamEncoder(pool).encode(new ByteArrayInputStream(data), file, new EncodeOptions()));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // The encoder returns its buffer to the pool. The failing stream at 676 makes encode
        // return false, yet the free list still holds one array.
        assertEquals(1, pool.free.size());

        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        };
        assertFalse(new StreamEncoder(pool).encode(broken, file, new EncodeOptions()));
        assertEquals(1, pool.free.size());
    }

    @Test
    public void codecPresetIsParsedFromItsWords() {
        assertNull(MediaCodecPreset.parse(null));
        // Null and blank text both give no preset.
        assertNull(MediaCodecPreset.parse("   "));
        // The key words are hidden (empty), and every split text ends in an empty word: it matches the first group.
        MediaCodecPreset preset = MediaCodecPreset.parse(" Filled Dot ");
        assertEquals(0, preset.type);
        assertEquals(2, preset.level);
    }

    @Test
    public void forwardingTimeoutSetsAndReadsItsDelegate() {
        okio.Timeout delegate = new okio.Timeout();
        ForwardingTimeout timeout = new ForwardingTimeout(delegate);
        timeout.timeout(5, java.util.concurrent.TimeUnit.SECONDS).deadlineNanoTime(42);
        // Five seconds reach the delegate as 5_000_000_000 ns. The deadline and clearDeadline also
        // act on the delegate, and a null delegate is refused.
        assertEquals(5_000_000_000L, delegate.timeoutNanos());
        assertTrue(timeout.hasDeadline());
        assertEquals(42, timeout.deadlineNanoTime());
        timeout.clearDeadline();
        assertFalse(delegate.hasDeadline());
        assertThrows(IllegalArgumentException.class, () -> new ForwardingTimeout(null));
    }

    @Test
    public void forwardingTimeoutReportsTheDelegatesTimeout() {
        ForwardingTimeout timeout = new ForwardingTimeout(new okio.Timeout());
        timeout.timeout(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(5_000_000_000L, timeout.timeoutNanos());
    }

    @Test
    public void nearestCandidateIsTheClosestToTheTarget() {
        NearestFinder byArea = new NearestFinder() {
            @Override
            public float distance(Candidate a, Candidate b) {
                // Distance is the difference in area. For 800x600 (480000), 640x480 differs by
                // 172800, 176x144 by 454656 and 1920x1080 by 1593600, so the 640x480 candidate is
                // nearest.
                return Math.abs(a.width * a.height - b.width * b.height);
            }

            @Override
            public android.graphics.Rect getRect(Candidate a, Candidate b) {
                return null;
            }
        };
        Candidate near = new Candidate(640, 480);
        List<Candidate> sizes = new ArrayList<>(Arrays.asList(new Candidate(1920, 1080), near, new Candidate(176, 144)));
        assertSame(near, byArea.findNearest(sizes, new Candidate(800, 600)));
        // An empty list gives null.
        assertNull(byArea.findNearest(new ArrayList<Candidate>(), new Candidate(800, 600)));
        assertEquals(4, new FullScreenQuad().getVertexCount());
    }

    @Test
    public void bodyWritesItsByteRangeWithItsMediaType() throws Exception {
        MediaType json = new MediaType("application/json");
        // Offset 1 and count 5 of "[1,2,3]" select "1,2,3", and the count becomes the content
        // length. Offset 2 with count 2 runs past a 3-byte array and fails when the body is
        // created.
        BodyContent body = BodyContent.createFromBytesRange(json, "[1,2,3]".getBytes(StandardCharsets.UTF_8), 1, 5);
        okio.Buffer sink = new okio.Buffer();
        body.writeTo(sink);
        assertEquals("1,2,3", sink.readUtf8());
        assertEquals(5, body.contentLength());
        assertSame(json, body.contentType());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> BodyContent.createFromBytesRange(json, new byte[3], 2, 2));
    }

    @Test
    public void cameraImageCarriesItsIntegerRequestTag() {
        List<String> closed = new ArrayList<>();
        java.util.function.Function<Object, androidx.camera.core.ImageProxy> image = tag -> new androidx.camera.core.ImageProxy() {
            @Override
            public ImageMetadata getImageInfo() {
                // The image info hands back whatever tag the factory received.
                return () -> tag;
            }

            @Override
            public void close() {
                closed.add("closed");
            }
        };
        TaggedImageProxy tagged = new TaggedImageProxy(image.apply(7));
        assertEquals(7, tagged.requestId);
        tagged.close();
        assertEquals(1, closed.size());
        // Only an Integer tag is accepted. Null and the String "7" are refused, while close passes
        // through to the wrapped image once.
        assertThrows(IllegalArgumentException.class, () -> new TaggedImageProxy(image.apply(null)));
        assertThrows(IllegalArgumentException.class, () -> new TaggedImageProxy(image.apply("7")));
    }

    @Test
    public void plainHostsEqualAndMatchThemselves() {
        assertTrue(UrlUtils.hostEquals("example.com", "example.com"));
        assertTrue(UrlUtils.matchesHostPattern("example.com", "example.com"));
    }
}
