package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** The plain title-and-text notification, for messages without a known style. */
public class DefaultNotification extends AbstractPushNotification {

    public DefaultNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
