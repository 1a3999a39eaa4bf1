// Stand-in for the Xiaomi push SDK's short-named logger (not served by any reachable registry).
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class b {
    private static final String TAG = "MiPush";

    private b() {
    }

    public static void a(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void c(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.w(TAG, message);
    }
}
