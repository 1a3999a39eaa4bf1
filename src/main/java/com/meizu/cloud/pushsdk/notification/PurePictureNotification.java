package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A picture notification; no picture is fetched, so the expanded view shows the summary. */
public class PurePictureNotification extends AbstractPushNotification {

    public PurePictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void appendStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        notificationBuilder.setStyle(new Notification.BigPictureStyle().setSummaryText(message.getContent()));
    }
}
