package com.igexin.push.protocol;

/**
 * One frame on the push socket: type, mode (1 or 7 carry a packet), subtype and the body.
 */
public final class SocketMessage {

    public byte type;

    public byte mode;

    public byte subtype;

    public int second;

    public int third;

    public byte[] body = new byte[0];

    public byte[] data = body;

    public int length;

    public void setBody(byte[] body) {
        this.body = body == null ? new byte[0] : body;
        this.data = this.body;
        this.length = this.body.length;
    }
}
