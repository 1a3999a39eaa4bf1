/*
 * Builds the socket codec chain, with a PacketCodec linked in front of a MessageFramer, and checks
 * both directions: a packet framed into bytes, and a frame read from a stream back into a packet.
 * A frame has a 15-byte header (type, mode and subtype bytes, two ints, then the body length)
 * followed by the body. The tests also cover frames the framer drops, frames that fail the read,
 * and how a new stage links into the chain.
 */
package com.igexin.push.policy.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.base64.ChainLink;
import com.igexin.connect.socket.StreamReader;
import com.igexin.push.protocol.FrameTypeTwentySix;
import com.igexin.push.protocol.PushPacket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;

/** The socket codec chain as the connection builds it: packets to frames and frames back to packets. */
public class PacketCodecTest {
    private final ChainLink framer = new MessageFramer("");
    private final PacketCodec codec = new PacketCodec("", framer);

    /**
     * Layout: type at 0, mode at 1, subtype at 2, two zero ints at 3 and 7, length at 11, body
     * from 15. The length need not match the body, so malformed frames can be built.
     */
    private static StreamReader frame(int type, int mode, int subtype, int length, byte[] body) {
        ByteBuffer out = ByteBuffer.allocate(15 + body.length);
        out.put((byte) type).put((byte) mode).put((byte) subtype).putInt(0).putInt(0).putInt(length).put(body);
        return new StreamReader(new ByteArrayInputStream(out.array()));
    }

    @Test
    public void packetsAreFramedWithTheirTypeAndBodyLengthAndServerFramesDecode() throws Exception {
        PushPacket packet = new PushPacket();
        packet.packetId = 42L;
        packet.appId = "app";
        byte[] bytes = (byte[]) framer.process(null, packet);
        ByteBuffer frame = ByteBuffer.wrap(bytes);
        assertEquals(9, frame.get(0));
        // The body is 12 bytes, so the frame is 15 + 12 = 27 bytes in all, and the packet id is
        // the body's first long.
        assertEquals(12, frame.getInt(11));
        assertEquals(42L, frame.getLong(15));
        assertEquals(27, bytes.length);

        byte[] body = new byte[12];
        System.arraycopy(bytes, 15, body, 0, 12);
        // Mode 7 is accepted as a server frame.
        PushPacket read = (PushPacket) framer.processTyped(null, frame(9, 7, 0, 12, body));
        assertEquals(42L, read.packetId);
    }

    @Test
    public void framesOutsideTheServerModesOrOfUnknownTypeAreDropped() throws Exception {
        byte[] body = new byte[9];
        assertNull(framer.processTyped(null, frame(9, 0, 0, 9, body)));
        assertNull(framer.processTyped(null, frame(9, 1, 0, 9, body)));
        assertNull(framer.processTyped(null, frame(99, 7, 0, 9, body)));
        byte[] json = "{\"a\":1}".getBytes();
        assertTrue(framer.processTyped(null, frame(26, 7, 0, json.length, json)) instanceof FrameTypeTwentySix);
        // The same JSON frame with subtype 32 is dropped.
        assertNull(framer.processTyped(null, frame(26, 7, 32, json.length, json)));
    }

    @Test
    public void truncatedOrOversizedFramesFailTheRead() {
        // A length of 5 with only 2 body bytes runs out of data, 2 << 20 is 2,097,152 bytes, and
        // -1 is negative; each must throw IOException.
        for (StreamReader bad : new StreamReader[] {frame(0, 7, 0, 5, new byte[2]), frame(0, 7, 0, 2 << 20, new byte[0]),
                frame(0, 7, 0, -1, new byte[0])}) {
            try {
                framer.processTyped(null, bad);
                fail();
            } catch (IOException expected) {
                // the reader ends the connection on this error
            }
        }
    }

    @Test
    public void aStageAttachedInFrontOfALinkedStageIsTheNextOfItsPredecessor() {
        // Building a stage on framer, which already has codec in front of it, puts the new stage
        // between them: codec, inserted, framer.
        PacketCodec inserted = new PacketCodec("", framer);
        assertSame(framer, inserted.next);
        assertSame(inserted, framer.prev);
        assertSame(codec, inserted.prev);
        assertSame(inserted, codec.next);
    }
}
