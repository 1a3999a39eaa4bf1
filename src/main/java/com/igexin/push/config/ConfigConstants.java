/*
 * Holds the log tag names, with the core tag built on the shared prefix.
 */
package com.igexin.push.config;

public final class ConfigConstants {
    public static final String TAG_PREFIX = "Push-";
    public static final String LOG_TAG = TAG_PREFIX + "Core";

    private ConfigConstants() {
    }
}
