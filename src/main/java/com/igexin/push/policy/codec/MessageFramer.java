package com.igexin.push.policy.codec;

import com.igexin.base64.ByteUtils;
import com.igexin.base64.ChainLink;
import com.igexin.connect.socket.StreamReader;
import com.igexin.push.protocol.SocketMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Last link of the socket codec chain: writes frames ({@link SocketMessage}) as bytes and reads them
 * back from the socket. A frame is a header (type, mode, subtype: one byte each; second, third,
 * body length: four bytes each) followed by the body.
 */
public final class MessageFramer extends ChainLink {

    private static final int HEADER_SIZE = 15;
    private static final int MAX_BODY_SIZE = 1 << 20;

    public MessageFramer(String name) {
        super(name, (byte) 0);
    }

    private static byte[] frame(SocketMessage message) {
        byte[] body = message.body == null ? new byte[0] : message.body;
        byte[] out = new byte[HEADER_SIZE + body.length];
        out[0] = message.type;
        out[1] = message.mode;
        out[2] = message.subtype;
        ByteUtils.writeInt(message.second, out, 3);
        ByteUtils.writeInt(message.third, out, 7);
        ByteUtils.writeInt(body.length, out, 11);
        System.arraycopy(body, 0, out, HEADER_SIZE, body.length);
        return out;
    }

    @Override
    public final Object apply(Object input) {
        if (input instanceof SocketMessage) {
            return frame((SocketMessage) input);
        }
        if (input instanceof SocketMessage[]) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (SocketMessage message : (SocketMessage[]) input) {
                byte[] bytes = frame(message);
                out.write(bytes, 0, bytes.length);
            }
            return out.toByteArray();
        }
        return null;
    }

    /** Reads one frame from the socket's {@link StreamReader}; blocks until it is complete. */
    @Override
    public final Object applyChecked(Object input) throws IOException {
        StreamReader reader = (StreamReader) input;
        byte[] header = new byte[HEADER_SIZE];
        reader.readFully(header);
        int length = ByteUtils.readInt(header, 11);
        if (length < 0 || length > MAX_BODY_SIZE) {
            throw new IOException("bad frame length " + length);
        }
        byte[] body = new byte[length];
        if (length > 0) {
            reader.readFully(body);
        }
        SocketMessage message = new SocketMessage();
        message.type = header[0];
        message.mode = header[1];
        message.subtype = header[2];
        message.second = ByteUtils.readInt(header, 3);
        message.third = ByteUtils.readInt(header, 7);
        message.setBody(body);
        return message;
    }
}
