package com.igexin.base.util;

import android.text.TextUtils;

import com.igexin.crypto.Rc4;
import com.igexin.push.check.SharedPrefs;
import com.igexin.push.core.PushConfig;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Small helpers of the push settings: keys derived from texts, stored preference texts and the
 * coding of stored and exchanged data with the push's key.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    /** The MD5 of the text as 32 lower-case hex digits; null when it cannot be made. */
    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The key derived from a text, as the push's encryption keys are made. */
    public static String deriveKey(String text) {
        return digest(text);
    }

    /** A new random id: 32 hex digits. */
    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Codes data with the push's encryption key (RC4, so {@link #decode} undoes it). */
    public static byte[] encode(byte[] data) {
        if (data == null || data.length == 0 || TextUtils.isEmpty(PushConfig.encryptKey)) {
            return data;
        }
        return Rc4.encrypt(data, PushConfig.encryptKey);
    }

    public static byte[] encodeBytes(byte[] data) {
        return encode(data);
    }

    /** Undoes {@link #encode}. */
    public static byte[] decode(byte[] data) {
        if (data == null || data.length == 0 || TextUtils.isEmpty(PushConfig.encryptKey)) {
            return data;
        }
        return Rc4.decrypt(data, PushConfig.encryptKey);
    }

    /** The text stored in the push's shared preferences under the key, or the default. */
    public static String getString(String key, String defaultValue) {
        if (key == null || PushConfig.context == null) {
            return defaultValue;
        }
        Object value = SharedPrefs.get(PushConfig.context, key, defaultValue);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static String getStoredString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** True when both are null or equal. */
    public static boolean isSameValue(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
