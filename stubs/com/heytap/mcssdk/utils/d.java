// Stand-in for Heytap's push SDK (not served by any reachable registry): its log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class d {
    public static void b(String message) {
        Log.d("mcssdk", message);
    }

    public static void e(String message) {
        Log.e("mcssdk", message);
    }
}
