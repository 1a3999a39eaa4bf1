/*
 * Wraps an input stream in a BufferedInputStream and reads fixed-size blocks from it. readFully
 * keeps reading until the whole array is filled and throws an IOException when the stream ends
 * early.
 */
package com.igexin.connect.socket;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class StreamReader {
    private final BufferedInputStream reader;

    public StreamReader(InputStream stream) {
        reader = new BufferedInputStream(stream);
    }

    private StreamReader(Socket socket) throws IOException {
        reader = new BufferedInputStream(socket.getInputStream());
    }

    /**
     * The return value is the count from the last read call, not the total. For example, a 10-byte
     * array filled by reads of 6 and then 4 returns 4.
     */
    public final int readFully(byte[] dst) throws IOException {
        int length = dst.length;
        int read = 0;

        for (int offset = 0; offset < length; offset += read) {
            read = reader.read(dst, offset, length - offset);
            if (read <= 0) {
                throw new IOException(StringDecoder._se_v1("").intern());
            }
        }

        return read;
    }

    private int readByte() throws IOException {
        return reader.read();
    }

    /**
     * Unlike readFully, this stops quietly at end of stream and returns the last read result,
     * which is -1 or 0 in that case.
     */
    private int readChunk(byte[] dst, int offset, int length) throws IOException {
        int read;
        int position;
        read = 0;
        position = 0;
        while (position < length) {
            read = reader.read(dst, offset + position, length - position);
            if (read <= 0) {
                break;
            }

            position += read;
        }

        return read;
    }

    private int readSome(byte[] dst) throws IOException {
        return reader.read(dst);
    }

    private void closeReader() throws IOException {
        reader.close();
    }
}
