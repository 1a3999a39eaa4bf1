/*
 * String helpers for digests, hex conversion, URL encoding and a prefix-and-suffix check, with
 * charset, algorithm, format and marker strings all taken from constants. hashString encodes text
 * with a fixed charset and passes the bytes to digestToHex, and hashStringLower lowercases that
 * result. The charset, algorithm and format failures caught here are logged and reported as null
 * rather than thrown. hexToBytes turns hex text back into bytes, and urlEncode post-processes
 * URLEncoder output with three fixed replacements.
 */
package com.huawei.updatesdk.nameresolve;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 针对字符串编码及摘要的工具类
 */
public abstract class StringCodec {

    /**
     * 获取字符串的Hash值（小写格式）
     *
     * @param content 待计算的字符串
     * @return hash值（小写字符）
     */
    public static String hashStringLower(String content) {
        // Null when the content is null or empty, or when encoding or digesting fails.
        String result = hashString(content);
        if (result == null) {
            return null;
        }

        /* 转为小写*/
        return result.toLowerCase(Locale.getDefault());
    }

    /**
     * 计算字节数组的摘要并转换成16进制字符串
     *
     * @param bytes 待摘要的字节数组
     * @return 16进制字符串
     */
    public static String digestToHex(byte[] bytes) {
        // One tag shared by all three failure logs below.
        String TAG = H1e7ab8b2._se_v1("").intern();

        MessageDigest digest;
        StringBuilder builder;
        try {
            // The algorithm name comes from a constant; if the platform lacks it, the exception is
            // logged and null returned.
            digest = MessageDigest.getInstance(H1e7ab8b2._se_v1("").intern());
            /* 对待摘要的字符串，提取摘要*/
            digest.update(bytes);
            // 256 is only the initial capacity; the builder grows as needed.
            builder = new StringBuilder(256);
            for (byte b : digest.digest()) {
                // Each digest byte is formatted with a constant pattern under Locale.ENGLISH, so
                // the output does not depend on the device locale; a bad pattern raises
                // IllegalFormatException, caught below.
                builder.append(String.format(Locale.ENGLISH, H1e7ab8b2._se_v1("").intern(), b));
            }
            return builder.toString();

        } catch (NoSuchAlgorithmException ex) {
            ErrorLogger.logMessage(TAG, H1e7ab8b2._se_v1("").intern());

        } catch (IllegalFormatException ex) {
            ErrorLogger.logMessage(TAG, H1e7ab8b2._se_v1("").intern());

        } catch (Exception ex) {
            ErrorLogger.logMessage(TAG, H1e7ab8b2._se_v1("").intern());
        }
        // Reached only after one of the logged exceptions.
        return null;
    }

    /**
     * 16进制字符串转换成字节数组
     *
     * @param hexHash 16进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexHash) {
        // hexHash must not be null; with an odd length the last character is ignored, e.g. "ABC"
        // yields one byte.
        char[] hashChars = hexHash.toCharArray();
        int len = hashChars.length / 2;

        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            int index = i * 2;
            int high = Character.digit(hashChars[index], 16);
            int low = Character.digit(hashChars[index + 1], 16);
            int value = (high << 4) | low;
            // Maps the unsigned range 0..255 onto signed bytes, e.g. "FF" gives 255, then -1,
            // while "7F" stays 127; without this, Byte.valueOf would throw for 255.
            if (value > 127) {
                value = value - 256;
            }
            // Parses the value back from its decimal text, which is now within -128..127.
            data[i] = Byte.valueOf(String.valueOf(value));
        }
        return data;
    }

    /**
     * 判断字符串去除首尾空白后是否以指定的标记开头和结尾
     *
     * @param src 待处理的字符串
     * @return 首尾都符合返回true，否则返回false
     */
    public static boolean isEnclosed(String src) {
        /* 字符串不为空，且首尾都符合*/
        return (src != null)
                && src.trim().startsWith(H1e7ab8b2._se_v1("").intern())
                && src.trim().endsWith(H1e7ab8b2._se_v1("").intern());
    }

    /**
     * 对字符串进行URL编码
     *
     * @param text 待编码的字符串
     * @return 编码后的字符串
     */
    public static String urlEncode(String text) {
        // Null in gives null out.
        if (text == null) {
            return null;
        }

        String result = null;
        try {
            // Form-style encoding with the charset named by a constant; the replacements below
            // then rewrite specific sequences in its output.
            result = URLEncoder.encode(text, H1e7ab8b2._se_v1("").intern());

            /* 对特定的字符进行转换*/
            result = result.replace(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            // Each replacement works on the output of the one before, so reordering them can
            // change the result when one replacement produces text a later one matches.
            result = result.replace(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            result = result.replace(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());

        } catch (UnsupportedEncodingException err) {
            // On an unsupported charset the error is logged and result stays null.
            ErrorLogger.logException(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), err);
        }

        return result;
    }

    /**
     * 计算字符串hash值
     *
     * @param content 待计算的字符串
     * @return 字符串hash值
     */
    public static String hashString(String content) {
        // TextUtils.isEmpty treats null and "" alike, and both give null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        byte[] data;
        try {
            // Charset name from a constant; if it is unsupported, a message is logged and null
            // returned.
            data = content.getBytes(H1e7ab8b2._se_v1("").intern());

        } catch (UnsupportedEncodingException err) {
            ErrorLogger.logMessage(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return null;
        }

        // digestToHex can itself return null if digesting fails.
        return digestToHex(data);
    }

}
