/*
 * Decodes a character stream into bytes, four accepted characters at a time into up to three
 * bytes. When its buffer is empty, read pulls one group from the wrapped stream and checks it. It
 * then packs the group's four 6-bit indices into a 24-bit value and hands the resulting bytes out
 * one per call. decoded, position and endOfInput are shared between calls: once padding or a clean
 * end is reached, later reads return -1. fillBuffer runs the same group decoding into decoded but
 * leaves position unchanged.
 */
package com.igexin.base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream extends InputStream {
    /**
     * Set when a padded group or a clean end of the wrapped stream is reached; after that, read
     * returns -1 without reading the wrapped stream again.
     */
    private boolean endOfInput;
    private InputStream in;
    /**
     * Index in decoded of the next byte to hand out.
     */
    private int position;
    /**
     * Bytes of the current group, each 0-255; null or fully consumed means a new group must be
     * decoded.
     */
    private int[] decoded;

    private void fillBuffer() throws IOException {
        char[] ar = new char[4];
        int idx = 0;

        // Collects exactly four accepted characters and skips CR and LF; end of stream is clean
        // only when it falls between groups.
        while (true) {
            final int c = in.read();

            if (c == -1) {
                if (idx == 0) {
                    decoded = new int[]{};
                    endOfInput = true;
                    return;
                } else {
                    throw new IOException(H1e7ab8b2._se_v1("").intern());
                }
            }

            char ch = (char) c;
            String charMap = H1e7ab8b2._se_v1("").intern();

            if (charMap.indexOf(ch) != -1 || ch == '=') {
                ar[idx++] = ch;
            } else if (ch == '\r' || ch == '\n') {
                // line breaks are skipped
            } else {
                throw new IOException(H1e7ab8b2._se_v1("").intern());
            }

            if (idx == 4) {
                break;
            }
        }

        // Padding may only be a suffix, so "AB==" passes but "AB=C" fails because a non-'='
        // follows an '='.
        boolean foundEq = false;
        for (int i = 0; i < 4; ++i) {
            if (ar[i] != '=') {
                if (foundEq) {
                    throw new IOException(H1e7ab8b2._se_v1("").intern());
                }
            } else if (!foundEq) {
                foundEq = true;
            }
        }

        int decodeLength = 3;
        // A padded group must be the last one, and only line breaks may follow it before end of
        // stream.
        if (ar[3] == '=') {
            int next;
            while ((next = in.read()) == '\r' || next == '\n') {
                // line breaks after the padding are skipped
            }
            if (next != -1) {
                throw new IOException(H1e7ab8b2._se_v1("").intern());
            }

            endOfInput = true;
            // "xyz=" yields 2 bytes; "xy==" and "x===" yield 1.
            decodeLength = ar[2] != '=' ? 2 : 1;

        }

        int four = 0;
        String charMap = H1e7ab8b2._se_v1("").intern();
        for (int i = 0; i < 4; ++i) {
            if (ar[i] != '=') {
                // Each character adds its index in the lookup string at bit 18-6i, so four
                // characters fill 24 bits and '=' adds zero.
                four |= charMap.indexOf(ar[i]) << (6 * (3 - i));
            }
        }

        decoded = new int[decodeLength];
        for (int i = 0; i < decoded.length; ++i) {
            // Byte i takes bits 16-8i upward; for example four = 0x414243 gives 0x41, 0x42, 0x43.
            decoded[i] = (four >>> (8 * (2 - i))) & 255;
        }
    }

    @Override
    public final void close() throws IOException {
        in.close();
    }

    @Override
    public final int read() throws IOException {
        // Decodes a new group only when nothing is buffered or every buffered byte has been
        // returned.
        if (decoded == null || position == decoded.length) {
            if (endOfInput) {
                return -1;
            }

            char[] ar = new char[4];
            int idx = 0;

            while (true) {
                final int c = in.read();

                if (c == -1) {
                    if (idx == 0) {
                        // A clean end between groups leaves nothing buffered, so later calls
                        // return -1 through endOfInput.
                        decoded = null;
                        endOfInput = true;
                        return -1;
                    } else {
                        throw new IOException(H1e7ab8b2._se_v1("").intern());
                    }
                }

                char ch = (char) c;
                String charMap = H1e7ab8b2._se_v1("").intern();

                if (charMap.indexOf(ch) != -1 || ch == '=') {
                    ar[idx++] = ch;
                } else if (ch == '\r' || ch == '\n') {
                    // line breaks are skipped
                } else {
                    throw new IOException(H1e7ab8b2._se_v1("").intern());
                }

                if (idx == 4) {
                    break;
                }
            }

            boolean foundEq = false;
            for (int i = 0; i < 4; ++i) {
                if (ar[i] != '=') {
                    if (foundEq) {
                        throw new IOException(H1e7ab8b2._se_v1("").intern());
                    }
                } else if (!foundEq) {
                    foundEq = true;
                }
            }

            int decodeLength = 3;
            if (ar[3] == '=') {
                int next;
                while ((next = in.read()) == '\r' || next == '\n') {
                    // line breaks after the padding are skipped
                }
                if (next != -1) {
                    throw new IOException(H1e7ab8b2._se_v1("").intern());
                }
                endOfInput = true;
                decodeLength = ar[2] != '=' ? 2 : 1;
            }

            int four = 0;
            String charMap = H1e7ab8b2._se_v1("").intern();
            for (int i = 0; i < 4; ++i) {
                if (ar[i] != '=') {
                    four |= charMap.indexOf(ar[i]) << (6 * (3 - i));
                }
            }

            decoded = new int[decodeLength];
            for (int i = 0; i < decoded.length; ++i) {
                decoded[i] = (four >>> (8 * (2 - i))) & 255;
            }

            if (decoded.length == 0) {
                decoded = null;
                return -1;
            }

            // Reset only after a fresh group is decoded, so bytes of one group are returned in
            // order.
            position = 0;
        }

        // Values are 0-255, so a data byte can never be mistaken for the -1 end marker.
        return decoded[position++];
    }

    public Base64InputStream(InputStream ins) {
        position = 0;
        endOfInput = false;
        in = ins;
    }
}
