/*
 * Looks up the device's currently active network through ConnectivityManager.
 */
package com.vivo.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** The active network, null when there is none. */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager returns null just as having no active network does, so
        // callers check one value.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
