package com.meizu.cloud.pushsdk.notification.model;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** The id and key under which a message's notification is shown; null for a message without either. */
public class NotificationModel {

    private int notifyId;
    private String notifyKey;

    public static NotificationModel fromMessage(MessageV3 message) {
        if (message.getNotifyId() == 0 && TextUtils.isEmpty(message.getNotifyKey())) {
            return null;
        }
        NotificationModel model = new NotificationModel();
        model.notifyId = message.getNotifyId();
        model.notifyKey = message.getNotifyKey();
        return model;
    }

    public int getNotifyId() { return notifyId; }
    public String getNotifyKey() { return notifyKey; }
}
