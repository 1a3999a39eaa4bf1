package com.igexin.push.protocol;

/**
 * Frame type 5; its body is kept as it came.
 */
public final class FrameTypeFive extends BasePacket {

    public byte[] data = new byte[0];

    public FrameTypeFive() {
        type = 5;
    }

    @Override
    public void decode(byte[] body) {
        data = body;
    }

    @Override
    public byte[] encode() {
        return data;
    }
}
