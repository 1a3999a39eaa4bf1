// Stand-in for the Xiaomi push SDK's process name helper (not served by any reachable registry).
package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

public final class aq {
    private aq() {
    }

    /** The name of the current process. */
    public static String a(Context context) {
        String name = Application.getProcessName();
        return name != null ? name : context.getPackageName();
    }
}
