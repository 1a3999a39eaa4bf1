/*
 * Base for packets whose whole body is UTF-8 text, decoded into content and encoded back from it.
 */
package com.igexin.push.protocol;

import java.nio.charset.StandardCharsets;

/**
 * A packet whose body is a text.
 */
public abstract class TextPacket extends BasePacket {

    public String content = "";

    @Override
    public void decode(byte[] body) {
        content = new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
