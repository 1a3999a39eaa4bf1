/*
 * Each send builds an Intent, adds its payload as extras and passes it to
 * MzSystemUtils.sendMessageFromBroadcast under the one shared action, aimed at the given package.
 */
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/** Hands platform task results to the package that asked for them, as broadcasts. */
public class PlatformMessageSender {

    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.action.PLATFORM_STATUS";
    public static final String EXTRA_STATUS = "status";

    /**
     * The status object goes in whole as a Serializable extra, so the subclass's own fields travel
     * with it.
     */
    private static void sendStatus(Context context, String packageName, BasicPushStatus status) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STATUS, status);
        MzSystemUtils.sendMessageFromBroadcast(context, intent, ACTION_STATUS, packageName);
    }

    /**
     * These three senders differ only in name; all go through sendStatus with the same action and
     * extra key.
     */
    public static void sendPushSwitchStatus(Context context, String packageName, BasicPushStatus status) {
        sendStatus(context, packageName, status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, BasicPushStatus status) {
        sendStatus(context, packageName, status);
    }

    public static void sendSubTagsStatus(Context context, String packageName, BasicPushStatus status) {
        sendStatus(context, packageName, status);
    }

    /** Tells the package that one of its switches (0 notification, 1 through message) changed. */
    public static void sendSwitchSetting(Context context, int mode, boolean on, String packageName) {
        // This intent carries no status extra, only mode and on, yet uses the same action as the
        // status broadcasts.
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.putExtra("on", on);
        MzSystemUtils.sendMessageFromBroadcast(context, intent, ACTION_STATUS, packageName);
    }
}
