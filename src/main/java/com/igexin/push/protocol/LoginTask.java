package com.igexin.push.protocol;

/**
 * The login packet (type 20), one of those sent even before login.
 */
public class LoginTask extends TextPacket {

    public LoginTask() {
        type = 20;
    }
}
