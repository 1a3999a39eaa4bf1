/*
 * Entry and exit of the push message chain for the app. Every broadcast it receives goes whole to
 * the process's PushSdkRegistry, whose handlers decide what the intent is. The HandlerCallback
 * methods are where those handlers report back. Only onRegister acts, by queueing a switch check
 * for the new push id; the other callbacks just log. The registry builds its own instance of this
 * class as the handlers' callback, so the instance Android creates for a broadcast is not the one
 * whose callbacks run.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The app's push receiver: the push service's broadcasts go into the message chain, and the chain's
 * results come back here. A new push id starts the check of the push switches on the platform.
 */
public class PushMessageReceiver extends BroadcastReceiver implements HandlerCallback {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The boolean from processMessage is dropped, so a broadcast that no handler claims is
        // ignored without any log.
        PushSdkRegistry.getInstance(context).processMessage(intent);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        DebugLogger.i(TAG, "registered " + pushId);
        // Returns at once; the check runs on the priority executor, off the broadcast thread.
        PushManager.checkPush(context, pushId);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, "unregistered " + status);
    }

    @Override
    public void onPushSwitch(Context context, boolean isOpen) {
        DebugLogger.i(TAG, "push switch " + isOpen);
    }

    @Override
    public void onMessage(Context context, String message) {
        DebugLogger.i(TAG, "through message " + message);
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        DebugLogger.i(TAG, "through message " + message + " " + platformExtra);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        DebugLogger.i(TAG, "message intent " + intent);
    }

    @Override
    public void onMessage(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "message " + message);
    }

    @Override
    public void onMessageArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "message arrived " + message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification arrived " + message);
    }

    @Override
    public void onShow(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification clicked " + message);
    }

    @Override
    public void onAdShow(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "ad shown " + message);
    }

    @Override
    public void onReceive(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "message received " + message);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // Logs only; the builder passed in is left unchanged.
        DebugLogger.i(TAG, "notification click package " + builder.getClickPackageName());
    }
}
