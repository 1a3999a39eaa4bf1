/*
 * Type 97 packet whose body is a single status byte.
 */
package com.igexin.push.protocol;

/**
 * Status answer (type 97): code 0 means ready.
 */
public final class FrameTypeNinetySeven extends BasePacket {

    public int code;

    public FrameTypeNinetySeven() {
        type = 97;
    }

    @Override
    public void decode(byte[] body) {
        // An empty body gives -1, and because the byte is sign-extended, 0xFF also reads as -1.
        code = body.length > 0 ? body[0] : -1;
    }

    @Override
    public byte[] encode() {
        return new byte[] {(byte) code};
    }
}
