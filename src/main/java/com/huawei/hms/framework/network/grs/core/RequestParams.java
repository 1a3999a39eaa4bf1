/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, as a string
 * key-value store. Reads return the caller's default when a key is absent.
 */
package com.huawei.hms.framework.network.grs.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of string values kept in the app's shared preferences.
 */
public class RequestParams {
    private final SharedPreferences preferences;

    public RequestParams(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getString right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
