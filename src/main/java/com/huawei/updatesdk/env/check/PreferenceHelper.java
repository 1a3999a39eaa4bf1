/*
 * Static wrappers over android.os.SystemProperties, which returns the caller's default when a
 * property is unset; getString makes the same call as get.
 */
package com.huawei.updatesdk.env.check;

import android.os.SystemProperties;

/**
 * Reads the device's system properties the update SDK checks.
 */
public final class PreferenceHelper {
    public static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }
}
