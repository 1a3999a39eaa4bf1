package com.igexin.push.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Outgoing packet (type 26) whose body is a text, sent even before login.
 */
public class ReportTask extends BasePacket {

    public String content = "";

    public ReportTask() {
        type = 26;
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
