// Stand-in for the Xiaomi push SDK's process check (not served by any reachable registry).
package com.xiaomi.push;

import android.content.Context;

public final class ez {
    private ez() {
    }

    /** Whether this is the app's main process (the one that uploads). */
    public static boolean b(Context context) {
        return context.getPackageName().equals(aq.a(context));
    }
}
