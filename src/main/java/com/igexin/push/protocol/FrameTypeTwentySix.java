/*
 * Type 26 packet with a UTF-8 text payload: an empty body decodes to null, and a null payload
 * encodes as zero bytes.
 */
package com.igexin.push.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Frame type 26: a JSON text payload.
 */
public final class FrameTypeTwentySix extends BasePacket {

    public Object payload;

    public FrameTypeTwentySix() {
        type = 26;
    }

    public boolean hasPayload() {
        return payload != null;
    }

    @Override
    public void decode(byte[] body) {
        payload = body.length > 0 ? new String(body, StandardCharsets.UTF_8) : null;
    }

    @Override
    public byte[] encode() {
        // A payload that is not a String is encoded through its toString().
        return payload == null ? new byte[0] : payload.toString().getBytes(StandardCharsets.UTF_8);
    }
}
