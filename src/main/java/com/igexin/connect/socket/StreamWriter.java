package com.igexin.connect.socket;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Buffered output side of the push socket.
 */
public final class StreamWriter {

    public final BufferedOutputStream outputStream;

    public StreamWriter(OutputStream stream) {
        outputStream = new BufferedOutputStream(stream);
    }
}
