// Stand-in for the string helpers of Huawei's HMS network framework-common library (not on Maven Central).
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    // Keeps every second character of a message so that it can be reported without its full content.
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        char[] chars = message.toCharArray();
        for (int i = 1; i < chars.length; i += 2) {
            chars[i] = '*';
        }
        return new String(chars);
    }
}
