/*
 * Starts push platform tasks from the app's side. Each public method queues one PlatformTask on
 * the priority executor, and that task is built on the executor thread. The task is filled with
 * the app id and key read from the manifest meta-data, the push id and the caller's settings, and
 * is then run there. checkPush is switchPush with mode 2, and the two subscribe methods fix their
 * task's mode or type to 0.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meizu.cloud.pushsdk.executor.PriorityExecutor;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.platform.settings.PlatformTask;
import com.meizu.cloud.pushsdk.platform.settings.PushSwitchPlatform;
import com.meizu.cloud.pushsdk.platform.settings.SubAliasTask;
import com.meizu.cloud.pushsdk.platform.settings.SubTagsPlatform;

/**
 * Starts the push platform tasks (switches, tags, alias) for this app on the priority executor, with the
 * app id and key from the manifest's meta-data; each task's result comes back as a PlatformMessageSender broadcast.
 */
public class PushManager {

    public static final String META_APP_ID = "MEIZU_APP_ID";
    public static final String META_APP_KEY = "MEIZU_APP_KEY";

    private interface TaskMaker {
        PlatformTask make(PushApiClient client);
    }

    /**
     * Reads one application meta-data entry. Values that are not strings come back through
     * String.valueOf, so an integer 12345 becomes "12345". A missing bundle, a missing key or an
     * unknown package all give null, and that null is what the tasks receive as app id or key.
     */
    private static String meta(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppId(Context context) {
        return meta(context, META_APP_ID);
    }

    public static String getAppKey(Context context) {
        return meta(context, META_APP_KEY);
    }

    /**
     * Both the PushApiClient and the task are made on the executor thread, so the caller returns
     * at once and never waits on the request. A new client is made for every task.
     */
    private static void start(final Context context, final TaskMaker maker) {
        PriorityExecutor.getInstance().execute(() -> maker.make(new PushApiClient(context)).execute());
    }

    /** Switch mode 0 notification messages, 1 through messages, 2 checks both, 3 sets both. */
    public static void switchPush(Context context, String pushId, int mode, boolean on) {
        // The lambda captures pushId, mode and on. getAppId and getAppKey run only when the
        // executor reaches the task, not when switchPush is called.
        start(context, client -> {
            PushSwitchPlatform task = new PushSwitchPlatform(context, getAppId(context), getAppKey(context), pushId, client, null);
            task.setMode(mode);
            task.setSwitchState(on);
            return task;
        });
    }

    public static void checkPush(Context context, String pushId) {
        // Same path as switchPush, with mode 2, the check of both switches named on switchPush.
        switchPush(context, pushId, 2, true);
    }

    public static void subScribeTags(Context context, String pushId, String tags) {
        start(context, client -> {
            SubTagsPlatform task = new SubTagsPlatform(context, getAppId(context), getAppKey(context), pushId, client, null);
            task.setMode(0);
            task.setTag(tags);
            return task;
        });
    }

    public static void subScribeAlias(Context context, String pushId, String alias) {
        start(context, client -> {
            SubAliasTask task = new SubAliasTask(context, getAppId(context), getAppKey(context), pushId, client, null);
            task.setSubAliasType(0);
            task.setAlias(alias);
            return task;
        });
    }
}
