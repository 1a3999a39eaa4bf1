/*
 * Answers the push service's checks on the device and clock: network and wifi state through the
 * active NetworkInfo of the held app context, debuggable and notification flags, the screen state
 * it writes into PushConfig, and time checks against the static windows and dates set from
 * outside. The volatile statics are shared state that other code sets; the methods here only read
 * them, except updateScreenState.
 */
package com.igexin.push.check;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Network state and the time windows the push connection respects.
 */
public final class EnvironmentChecker {

    /** Start hour and length in hours of the daily quiet window; 0 hours means none. */
    public static volatile int quietStartHour;
    public static volatile int quietHours;

    /** The connection stays paused until this time. */
    public static volatile long resumeTime;

    /** Time from which a device without client id connects at once. */
    public static volatile long fixedDate;

    /** Host keywords a feedback link must contain. */
    public static final List<String> keywords = new ArrayList<>();

    private EnvironmentChecker() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or absent ConnectivityManager yields null, which callers read as no
        // network.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(AppContextHolder.appContext);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(AppContextHolder.appContext);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Unlike the others, the context must not be null here.
     */
    public static boolean areNotificationsBlocked(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && !manager.areNotificationsEnabled();
    }

    /** Keeps whether the screen is on (1) or off (0). */
    public static void updateScreenState() {
        Context context = AppContextHolder.appContext;
        PowerManager power = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PushConfig.screenState = power != null && power.isInteractive() ? 1 : 0;
    }

    /**
     * Plain case-sensitive substring match; host must not be null, and an empty keyword list
     * returns false.
     */
    public static boolean containsBlockedKeyword(String host) {
        for (String keyword : keywords) {
            if (host.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static boolean inQuietHours(long now) {
        if (quietHours <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Hours since the window start, wrapped into 0-23: start 22 and hour 1 give (1-22+24)%24 =
        // 3, inside a window of 4 hours.
        int sinceStart = (calendar.get(Calendar.HOUR_OF_DAY) - quietStartHour + 24) % 24;
        return sinceStart < quietHours;
    }

    public static boolean isExpired() {
        // Paused until resumeTime; with its default of 0 this is true at once.
        return System.currentTimeMillis() >= resumeTime;
    }

    /**
     * Same check against fixedDate, also true while it is left at 0.
     */
    public static boolean isAfterFixedDate() {
        return System.currentTimeMillis() >= fixedDate;
    }
}
