package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.NotificationCallback;

/**
 * One step of the push message chain. The handlers name the same steps in several ways;
 * each default below hands on to the next name, so every handler answers under all of them.
 */
public interface MessageHandler {

    boolean handleIntent(Intent intent);

    default int getType() {
        return getMessageType();
    }

    default int getMessageType() {
        return 0;
    }

    default boolean isValidIntent(Intent intent) {
        return matches(intent);
    }

    default boolean matches(Intent intent) {
        return matchesIntent(intent);
    }

    default boolean matchesIntent(Intent intent) {
        return checkIntent(intent);
    }

    default boolean checkIntent(Intent intent) {
        return false;
    }

    default void handle(Object message, NotificationCallback callback) {
        handleMessageObject(message, callback);
    }

    default void handleMessageObject(Object message, NotificationCallback callback) {
    }

    default void handleMessage(Object message) {
        reportMessageObject(message);
    }

    default void reportMessageObject(Object message) {
    }

    default void handleReport(Object message) {
    }
}
