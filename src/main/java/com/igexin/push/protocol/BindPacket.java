package com.igexin.push.protocol;

/**
 * The bind packet (type 37), one of those sent even before login.
 */
public class BindPacket extends TextPacket {

    public long id;

    public BindPacket() {
        type = 37;
    }
}
