/*
 * Serializes a client data packet as a four-byte time, then action, client id and payload, each
 * written as a two-byte length plus UTF-8 bytes, then the binary tail. encode sizes the buffer up
 * front with textSize and chains writeText calls, and decode walks the same layout back.
 */
package com.igexin.push.protocol.packet;

import com.igexin.base64.ByteUtils;
import com.igexin.push.protocol.BasePacket;

import java.nio.charset.StandardCharsets;

/**
 * A data packet the client sends: time, action, client id and text payload (each text behind
 * a two-byte length), then the binary part.
 */
public class OutgoingPacket extends BasePacket {

    public int time;

    public String action = "";

    public String clientId = "";

    public String payload = "";

    public byte[] binary = new byte[0];

    private static int writeText(String text, byte[] out, int offset) {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        ByteUtils.writeShort(bytes.length, out, offset);
        System.arraycopy(bytes, 0, out, offset + 2, bytes.length);
        // Returns the offset just past the written text, so that calls can be nested.
        return offset + 2 + bytes.length;
    }

    private static int textSize(String text) {
        return 2 + (text == null ? "" : text).getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public byte[] encode() {
        byte[] bin = binary == null ? new byte[0] : binary;
        // For example, action "a", an empty client id and payload, and 3 binary bytes give
        // 4+3+2+2+3 = 14 bytes.
        byte[] out = new byte[4 + textSize(action) + textSize(clientId) + textSize(payload) + bin.length];
        ByteUtils.writeInt(time, out, 0);
        // The innermost call writes action at offset 4, then client id, then payload.
        int offset = writeText(payload, out, writeText(clientId, out, writeText(action, out, 4)));
        System.arraycopy(bin, 0, out, offset, bin.length);
        return out;
    }

    @Override
    public void decode(byte[] body) {
        time = ByteUtils.readInt(body, 0);
        int offset = 4;
        String[] texts = new String[3];
        for (int i = 0; i < texts.length; i++) {
            int length = ByteUtils.readUnsignedShort(body, offset);
            texts[i] = new String(body, offset + 2, length, StandardCharsets.UTF_8);
            offset += 2 + length;
        }
        action = texts[0];
        clientId = texts[1];
        payload = texts[2];
        // Everything after the third text is the binary part, and an empty tail gives an empty
        // array.
        binary = new byte[body.length - offset];
        System.arraycopy(body, offset, binary, 0, binary.length);
    }
}
