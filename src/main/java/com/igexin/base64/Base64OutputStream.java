/*
 * Encodes written bytes into four-character groups. write packs up to three bytes into a 24-bit
 * buffer, and flushBlock turns it into four characters from a lookup string, padding a partial
 * group with '='. close flushes any partial group before closing the wrapped stream.
 */
package com.igexin.base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {
    private int bufferedCount = 0;
    private OutputStream out;
    private int buffer = 0;
    private int lineCount = 0;
    private int lineMax;

    public final void flushBlock() throws IOException {
        if (bufferedCount > 0) {
            // The separator is written only when another group follows a full line; with lineMax
            // 76, it comes before the 20th group.
            if (lineMax > 0 && lineCount == lineMax) {
                out.write(H1e7ab8b2._se_v1("").intern().getBytes());
                lineCount = 0;
            }

            String charMap = H1e7ab8b2._se_v1("").intern();

            char[] ar = new char[4];

            // Each shift pair isolates one 6-bit field: the left shift drops higher bits and >>>
            // 26 keeps six; one buffered byte gives two characters plus "==".
            ar[0] = charMap.charAt((buffer << 8) >>> 26);
            ar[1] = charMap.charAt((buffer << 14) >>> 26);
            ar[2] = bufferedCount < 2 ? '=' : charMap.charAt((buffer << 20) >>> 26);
            ar[3] = bufferedCount >= 3 ? charMap.charAt((buffer << 26) >>> 26) : '=';

            out.write(ar[0]);
            out.write(ar[1]);
            out.write(ar[2]);
            out.write(ar[3]);
            lineCount += 4;
            bufferedCount = 0;
            buffer = 0;
        }
    }

    @Override
    public final void close() throws IOException {
        flushBlock();
        out.close();
    }

    @Override
    public final void write(int c) throws IOException {
        // The first byte lands in bits 16-23, the second in 8-15 and the third in 0-7.
        buffer |= (c & 255) << (16 - bufferedCount * 8);
        bufferedCount++;
        if (bufferedCount == 3) {
            flushBlock();
        }
    }

    private Base64OutputStream(OutputStream outs) {
        this(outs, 76);
    }

    public Base64OutputStream(OutputStream outs, int i) {
        out = outs;
        lineMax = i;
    }
}
