package com.getui.gtc.util.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte encodings of the gtc id caches: Base64 text for the cache files, MD5 for hashes and keys.
 */
public final class ByteCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(new String(data, UTF_8).trim(), Base64.DEFAULT);
    }

    /** MD5 of the text as 32 lower-case hex characters. */
    public static String hash(String text) {
        byte[] d = md5(text.getBytes(UTF_8));
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (byte b : d) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** 128-bit key derived from a seed such as the package name. */
    public static byte[] deriveKey(String seed) {
        return md5(seed.getBytes(UTF_8));
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
