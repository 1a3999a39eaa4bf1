// Stand-in for the Xiaomi push SDK's build info (not served by any reachable registry).
package com.xiaomi.push;

import android.os.Build;

public final class ib {
    private ib() {
    }

    /** Whether this is a development build (not a "user" build). */
    public static boolean a() {
        return !"user".equals(Build.TYPE);
    }

    /** The system build's display name. */
    public static String c() {
        return Build.DISPLAY;
    }
}
