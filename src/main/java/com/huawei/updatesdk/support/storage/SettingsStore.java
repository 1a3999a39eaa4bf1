/*
 * Reads and writes the SDK's settings in the private preferences file "updatesdk". The file is
 * looked up through AppContext on every call, so setContext must run first.
 */
package com.huawei.updatesdk.support.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.framework.core.context.AppContext;

/**
 * The update SDK's settings, kept in the app's shared preferences.
 */
public final class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences("updatesdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return preferences().getString(key, "");
    }

    public void putLong(String key, long value) {
        // Longs go under the key plus "_time", so a string and a long stored under the same key
        // don't collide. getLong reads that same suffixed key and gives 0 when it is absent.
        preferences().edit().putLong(key + "_time", value).apply();
    }

    public long getLong(String key) {
        return preferences().getLong(key + "_time", 0L);
    }
}
