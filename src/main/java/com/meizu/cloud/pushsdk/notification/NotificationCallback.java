package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A notification that shows a push message; the other names hand on to show. */
public interface NotificationCallback {

    void show(MessageV3 message);

    default void showNotification(MessageV3 message) {
        show(message);
    }

    default void onMessageArrived(MessageV3 message) {
        show(message);
    }
}
