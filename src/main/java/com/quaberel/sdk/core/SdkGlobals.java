package com.quaberel.sdk.core;

import android.content.Context;

/** State the probe shares: the app's context and the identifier service it found. */
public final class SdkGlobals {
    public static Context appContext;
    public static String servicePackageName;
    public static String serviceClassName;

    private SdkGlobals() {
    }
}
