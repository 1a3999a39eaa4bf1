// Stand-in for the Xiaomi push SDK's preference store (not served by any reachable registry).
package com.xiaomi.push;

import android.content.Context;

public final class at {
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static at a(Context context) {
        return new at(context);
    }

    /** The long stored under key in the named preferences, 0 when unset. */
    public long a(String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public void a(String name, String key, long value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
