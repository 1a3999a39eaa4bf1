/*
 * Forwards messages to android.util.Log at info, error or warning level, prefixing every caller
 * tag with the same fixed string.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

public class UpdateLog {
    public static void info(String TAG, String msg) {
        Log.i(H1e7ab8b2._se_v1("").intern() + TAG, msg);
    }

    public static void error(String TAG, String msg) {
        Log.e(H1e7ab8b2._se_v1("").intern() + TAG, msg);
    }

    public static void warning(String TAG, String msg) {
        Log.w(H1e7ab8b2._se_v1("").intern() + TAG, msg);
    }
}
