package com.meizu.cloud.pushsdk.handler.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.unzip.NotificationHelper;

/** Keeps count of the notifications this app shows, so they can be cleared together. */
public class NotificationDisplay {

    private final Context context;

    public NotificationDisplay(Context context) {
        this.context = context;
    }

    public void applyNotifyStyle(int notifyId) {
        NotificationHelper.addNotificationId(context, context.getPackageName(), notifyId);
    }

    public void cancel(int notifyId) {
        NotificationHelper.removeNotificationId(context, context.getPackageName(), notifyId);
    }
}
