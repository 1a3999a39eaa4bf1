/*
 * Writes debug lines to logcat under the tag "Push", and String.valueOf turns null into "null".
 */
package com.igexin.base.common.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Push";

    private Logger() {
    }

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
