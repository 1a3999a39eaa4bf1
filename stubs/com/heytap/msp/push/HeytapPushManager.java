// Stand-in for Heytap's push SDK (not served by any reachable registry): the app's entry. Each command goes as
// an intent to the Heytap push service app, which answers through the app's MessageReceiveService.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.PushService;
import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {
    /** The package of the Heytap push service app and the action its command service answers to. */
    public static final String MCS_PACKAGE = "com.heytap.mcs";
    public static final String ACTION_COMMAND = "com.heytap.mcs.action.COMMAND";

    private static String appKey;
    private static String appSecret;

    private HeytapPushManager() {
    }

    /** Whether the Heytap push service app is on the device. */
    public static boolean isSupportPush(Context context) {
        return context.getPackageManager().resolveService(commandIntent(context, 0), 0) != null;
    }

    public static void register(Context context, String key, String secret, ICallBackResultService callback) {
        appKey = key;
        appSecret = secret;
        PushService.getInstance().setPushCallback(callback);
        send(context, 12289, null);
    }

    public static void unRegister(Context context) {
        send(context, 12290, null);
    }

    /** Asks for pushes only between the given hours and minutes of the day. */
    public static void setPushTime(Context context, int startHour, int startMin, int endHour, int endMin) {
        send(context, 12298, startHour + ":" + startMin + "-" + endHour + ":" + endMin);
    }

    private static void send(Context context, int command, String content) {
        context.startService(commandIntent(context, command)
                .putExtra("appKey", appKey)
                .putExtra("appSecret", appSecret)
                .putExtra("content", content));
    }

    private static Intent commandIntent(Context context, int command) {
        return new Intent(ACTION_COMMAND).setPackage(MCS_PACKAGE)
                .putExtra("command", command)
                .putExtra("appPackage", context.getPackageName());
    }
}
