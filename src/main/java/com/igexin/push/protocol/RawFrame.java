package com.igexin.push.protocol;

/**
 * A frame whose body is kept as it came.
 */
public abstract class RawFrame extends BasePacket {

    public byte[] data = new byte[0];

    @Override
    public void decode(byte[] body) {
        data = body;
    }

    @Override
    public byte[] encode() {
        return data;
    }
}
