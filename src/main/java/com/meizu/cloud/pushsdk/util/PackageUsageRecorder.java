/*
 * Every method opens one package's preferences file and reads or writes a single key, so nothing
 * is cached here and values outlive the process. Writes use apply, which returns before the disk
 * write ends, except clearNotificationId, which commits and reports whether it succeeded.
 * EventReporter reads the push id from here at upload time.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Per-package push state kept in shared preferences: push id, switches, alias, tokens, notification ids. */
public class PackageUsageRecorder {

    private static SharedPreferences prefs(Context context, String packageName) {
        // Each package gets its own private file, e.g. package p uses mz_push_p, so keys never
        // collide across packages.
        return context.getSharedPreferences("mz_push_" + packageName, Context.MODE_PRIVATE);
    }

    public static void savePushId(Context context, String pushId, String packageName) {
        prefs(context, packageName).edit().putString("push_id", pushId).apply();
    }

    public static String getPushId(Context context, String packageName) {
        // A push id never saved reads as an empty string, as do the token and alias below.
        return prefs(context, packageName).getString("push_id", "");
    }

    public static void savePushIdState(Context context, int state, String packageName) {
        prefs(context, packageName).edit().putInt("push_id_state", state).apply();
    }

    public static boolean isBypassEnabled(Context context, String packageName) {
        // Bypass stays off until setBypassEnabled turns it on.
        return prefs(context, packageName).getBoolean("bypass", false);
    }

    public static void setBypassEnabled(Context context, String packageName, boolean enabled) {
        prefs(context, packageName).edit().putBoolean("bypass", enabled).apply();
    }

    public static String getToken(Context context, String packageName) {
        return prefs(context, packageName).getString("token", "");
    }

    public static void saveToken(Context context, String packageName, String token) {
        prefs(context, packageName).edit().putString("token", token).apply();
    }

    /**
     * getPackageRecordTime returns 0 for a package never recorded.
     */
    public static void record(Context context, String packageName, long time) {
        prefs(context, packageName).edit().putLong("record_time", time).apply();
    }

    public static long getPackageRecordTime(Context context, String packageName) {
        return prefs(context, packageName).getLong("record_time", 0L);
    }

    public static void saveNotificationId(Context context, String packageName, String key, int notificationId) {
        // Each key gets its own entry, e.g. key k1 is stored as notify_k1.
        prefs(context, packageName).edit().putInt("notify_" + key, notificationId).apply();
    }

    public static int getNotificationId(Context context, String packageName, String key) {
        // 0 comes back when the key has no stored id, so a stored id of 0 looks the same as none.
        return prefs(context, packageName).getInt("notify_" + key, 0);
    }

    public static boolean clearNotificationId(Context context, String packageName, String key) {
        // commit writes synchronously and returns true once the removal is stored, even if the key
        // was absent.
        return prefs(context, packageName).edit().remove("notify_" + key).commit();
    }

    public static void putSubAlias(Context context, String packageName, String alias) {
        prefs(context, packageName).edit().putString("alias", alias).apply();
    }

    public static String getSubAlias(Context context, String packageName) {
        return prefs(context, packageName).getString("alias", "");
    }

    public static boolean readNotificationSwitch(Context context, String packageName) {
        // Both switches default to true, so a package counts as on until false is written.
        return prefs(context, packageName).getBoolean("switch_notification", true);
    }

    public static void setNotificationSwitch(Context context, String packageName, boolean on) {
        prefs(context, packageName).edit().putBoolean("switch_notification", on).apply();
    }

    public static boolean readThroughSwitch(Context context, String packageName) {
        return prefs(context, packageName).getBoolean("switch_through", true);
    }

    public static void setThroughSwitch(Context context, String packageName, boolean on) {
        prefs(context, packageName).edit().putBoolean("switch_through", on).apply();
    }
}
