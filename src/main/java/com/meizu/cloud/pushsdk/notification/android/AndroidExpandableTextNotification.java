/*
 * Shows a push message as an expandable notification whose expanded view holds the whole message
 * content.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidExpandableTextNotification extends AbstractPushNotification {

    public AndroidExpandableTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void appendStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        // BigTextStyle shows the full content over several lines when expanded, where the
        // collapsed view cuts it short.
        notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(message.getContent()));
    }
}
