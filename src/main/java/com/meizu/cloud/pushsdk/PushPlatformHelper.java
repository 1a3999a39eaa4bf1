package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public class PushPlatformHelper {

    /** A platform task went to the push service on this device instead of the server. */
    public static void onTaskDispatched(Context context) {
        DebugLogger.i("PushPlatformHelper", context.getPackageName() + " task dispatched to the push service");
    }
}
