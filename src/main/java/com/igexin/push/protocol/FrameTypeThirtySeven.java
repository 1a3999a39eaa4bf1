package com.igexin.push.protocol;

/**
 * Frame type 37; its body is kept as it came.
 */
public final class FrameTypeThirtySeven extends BasePacket {

    public byte[] data = new byte[0];

    public FrameTypeThirtySeven() {
        type = 37;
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
