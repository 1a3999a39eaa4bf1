/*
 * Single instance that stores int values in a SharedPreferences file named after this class, using
 * PushManager's context.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushManager;

/**
 * 推送服务下发的数量设置, 存于应用的设置文件.
 */
public final class w {
    private static final w INSTANCE = new w();

    private w() {
    }

    public static w getInstance() {
        return INSTANCE;
    }

    public final void putInt(String key, int value) {
        Context context = PushManager.getInstance().getContext();
        // apply makes the value visible in memory at once but writes it to disk asynchronously.
        context.getSharedPreferences(w.class.getName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
