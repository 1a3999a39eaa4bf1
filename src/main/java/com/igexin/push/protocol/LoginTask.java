package com.igexin.push.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Outgoing packet (type 20) whose body is a text, sent even before login.
 */
public class LoginTask extends BasePacket {

    public String content = "";

    public LoginTask() {
        type = 20;
    }

    @Override
    public void decode(byte[] body) {
        content = new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
