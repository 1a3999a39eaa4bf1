/*
 * Type 20 packet whose body is a single result byte.
 */
package com.igexin.push.protocol;

/**
 * Login answer (type 20): result 1 means logged in.
 */
public final class FrameTypeTwenty extends BasePacket {

    public int result;

    public FrameTypeTwenty() {
        type = 20;
    }

    @Override
    public void decode(byte[] body) {
        // An empty body gives -1, and the byte is sign-extended, so values above 127 read as
        // negative.
        result = body.length > 0 ? body[0] : -1;
    }

    @Override
    public byte[] encode() {
        return new byte[] {(byte) result};
    }
}
