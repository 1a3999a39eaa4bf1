package com.igexin.push.protocol;

/**
 * Heartbeat frame (type 0); it has no body.
 */
public final class FrameTypeZero extends BasePacket {

    public FrameTypeZero() {
        type = 0;
    }

    @Override
    public void decode(byte[] body) {
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
