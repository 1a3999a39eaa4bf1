package com.igexin.push.core;

import android.content.Context;

/** Holds the application context for code that runs before the push settings are loaded. */
public final class AppContextHolder {
    public static Context context;
    public static Context appContext;

    private AppContextHolder() {
    }
}
