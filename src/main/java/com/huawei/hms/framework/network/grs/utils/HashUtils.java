package com.huawei.hms.framework.network.grs.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tool Class
 */
public class HashUtils {
    private static final Pattern PATTERN = Pattern.compile(H1e7ab8b2._se_v1("").intern());

    private static final String EMPTY = "";

    /**
     * Hashes the source string with the default digest algorithm
     *
     * @param source string
     * @return hex digest, or null on failure
     */
    public static String hash(String source) {
        return digest2(source, H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Byte Conversion Tool Method
     * digest array
     *
     * @return hex String
     */
    private static String toHex(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(digest[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append(H1e7ab8b2._se_v1("").intern());
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Digest interface
     *
     * @param source string
     * @param algorithm
     * @return hex String
     */
    private static String digest2(String source, String algorithm) {
        byte[] bytes;
        try {
            String encode = H1e7ab8b2._se_v1("").intern();
            bytes = source.getBytes(encode);
        } catch (UnsupportedEncodingException uee) {
            Logger.w(EMPTY, H1e7ab8b2._se_v1("")
                .intern());
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return toHex(md.digest(bytes));
        } catch (NoSuchAlgorithmException nsae) {
            Logger.w(EMPTY, H1e7ab8b2._se_v1("")
                .intern());
            return null;
        }
    }

    /**
     * Replaces every second character matching the pattern with a mask, to filter output strings
     *
     * @param info string to mask
     * @return String
     */
    public static String mask(String info) {
        if (TextUtils.isEmpty(info)) {
            return info;
        }
        if (info.length() == 1) {
            return H1e7ab8b2._se_v1("").intern();
        }
        StringBuffer sb = new StringBuffer();
        Matcher m;
        String s;
        int count = 1;
        for (int i = 0; i < info.length(); i++) {
            s = info.charAt(i) + "";
            m = PATTERN.matcher(s);
            if (m.matches()) {
                s = (count++) % 2 == 0 ? H1e7ab8b2._se_v1("").intern() : s;
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
