// Stand-in for the Xiaomi MiPush SDK client: the command names it reports results under; registering
// starts the SDK's stats (events and perf counters kept in its cache files) and records the register event.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.cache.FileMessageCache;
import com.xiaomi.cache.StatCache;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    /** The app id registered under; null while the app is not registered. */
    private static volatile String registeredAppId;
    /** The hours and minutes of the day between which pushes are accepted: start hour, start minute, end hour, end minute. */
    private static volatile int[] acceptTime = {0, 0, 23, 59};

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (appId.equals(registeredAppId)) {
            return;
        }
        Context app = context.getApplicationContext();
        com.xiaomi.a.a.StatsConfig config = new com.xiaomi.a.a.StatsConfig.Builder().a(true).setEventUploadEnabled(true).setPerfUploadEnabled(true).build(app);
        com.xiaomi.a.upload.StatsClient.init(app, config, new FileMessageCache(app), new StatCache(app));
        registeredAppId = appId;
        com.xiaomi.a.upload.StatsClient.reportEvent(app, com.xiaomi.a.upload.StatsManager.getInstance(app).createEventRecord(COMMAND_REGISTER));
    }

    public static void unregisterPush(Context context) {
        registeredAppId = null;
    }

    public static String getRegisteredAppId() {
        return registeredAppId;
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin) {
        acceptTime = new int[] {startHour, startMin, endHour, endMin};
    }

    public static int[] getAcceptTime() {
        return acceptTime.clone();
    }
}
