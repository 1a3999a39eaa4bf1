/*
 * The result is always a 32-character lowercase hex string.
 */
package com.meizu.cloud.pushsdk.platform;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Signs request parameters: the MD5 of the sorted key=value pairs followed by the app key. */
public class SignUtil {

    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders the keys, so the input map's order does not matter; pairs join with no
        // separator, e.g. {b=2, a=1} with key k gives a=1b=2k.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each signed byte as two unsigned hex digits, so -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
