/*
 * A lazily created single instance holding the application context; both methods hand straight on
 * to NotificationHelper.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.unzip.NotificationHelper;

/** Clears a package's shown notifications on behalf of the platform, by notify key or by ids. */
public class PlatformUploader {

    private static PlatformUploader instance;
    private final Context context;

    private PlatformUploader(Context context) {
        // Keeping the application context avoids holding the caller's component; later getInstance
        // calls ignore their context argument.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized makes concurrent first calls create only one instance.
     */
    public static synchronized PlatformUploader getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformUploader(context);
        }
        return instance;
    }

    public boolean submitByKey(String packageName, String notifyKey) {
        return NotificationHelper.removeNotificationById(context, packageName, notifyKey);
    }

    public void submitByIds(String packageName, int[] notifyIds) {
        // Each id is cancelled in turn; an empty array cancels nothing.
        for (int notifyId : notifyIds) {
            NotificationHelper.cancelNotification(context, packageName, notifyId);
        }
    }
}
