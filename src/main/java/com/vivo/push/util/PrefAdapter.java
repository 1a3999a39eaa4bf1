/*
 * init opens a named SharedPreferences file and dump writes each key and value to the debug log.
 * init must run first, or dump fails on a null preferences field.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 读取一份推送设置, 用于调试时输出.
 */
public final class PrefAdapter {
    private SharedPreferences preferences;
    private String name;

    public void init(Context context, String name) {
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void dump() {
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            // Goes through LogUtil.debug, so nothing is printed unless debug mode is on.
            LogUtil.debug(this.name, entry.getKey() + "=" + entry.getValue());
        }
    }
}
