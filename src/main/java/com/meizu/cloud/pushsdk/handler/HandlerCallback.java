/*
 * Callbacks the push message handlers call to report to the app: registration and unregistration,
 * the push switch state, and through messages as a string, a string with an extra, or an intent.
 * It also covers notification events carrying an MzPushMessage and a hook on the notification
 * builder. PushSdkRegistry gives every handler it builds the same instance.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** What the message handlers hand on to the app. */
public interface HandlerCallback {

    void onRegister(Context context, String pushId);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onPushSwitch(Context context, boolean isOpen);

    void onMessage(Context context, String message);

    void onMessage(Context context, String message, String platformExtra);

    void onMessage(Context context, Intent intent);

    void onMessage(Context context, MzPushMessage message);

    void onMessageArrived(Context context, MzPushMessage message);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onShow(Context context, MzPushMessage message);

    void onAdShow(Context context, MzPushMessage message);

    void onReceive(Context context, MzPushMessage message);

    void onUpdateNotificationBuilder(PushNotificationBuilder builder);
}
