// Stand-in for the argument checks of Huawei's HMS base SDK (not on Maven Central).
package com.huawei.hms.utils;

public final class Checker {
    public static <T> T checkNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T assertNonNull(T value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
        return value;
    }
}
