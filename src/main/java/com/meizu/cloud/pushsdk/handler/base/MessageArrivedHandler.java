/*
 * Handles intents saying that a notification message has arrived. matches gates each intent by a
 * permission check, the action and an option value. parseIntent turns the serialized MPushMessage
 * extra into a MessageV3, and that same object then goes to handleMessage and handleReport, which
 * send received and arrived events with identical fields. handleNotification forwards the message
 * to the NotificationCallback and to the HandlerCallback.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class MessageArrivedHandler extends NotifyMessageHandler {

    public MessageArrivedHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void handleNotification(MessageV3 message, NotificationCallback callback) {
        // Both callbacks fire only when a NotificationCallback is given; with null, even the
        // HandlerCallback is skipped.
        if (null != callback) {
            callback.onMessageArrived(message);
            getCallback().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(
            H1e7ab8b2._se_v1("").intern(),
            H1e7ab8b2._se_v1("").intern());
        // Permission is checked with 0 before the action is read, so an intent whose package fails
        // the check is rejected outright.
        if (!checkPermission(0, getPackageOrDefault(intent))) {
            return false;
        }
        String action = intent.getAction();
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String option = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(option)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Object message) {
        reportReceived((MessageV3) message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void handleReport(Object message) {
        reportArrived((MessageV3) message);
    }

    @Override
    public void reportReceived(MessageV3 message) {
        EventReporter.reportReceived(getContext(), message.getUploadDataPackageName()
            , message.getDeviceId(), message.getTaskId(), message.getSeqId(),
            message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportArrived(MessageV3 message) {
        EventReporter.reportArrived(getContext(), message.getUploadDataPackageName()
            , message.getDeviceId(), message.getTaskId(), message.getSeqId(),
            message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // The extra is cast straight to MPushMessage and its task id is read at once, so the
        // intent has to carry that extra.
        MPushMessage mMessage = (MPushMessage) intent.getSerializableExtra(H1e7ab8b2._se_v1("").intern());
        MessageV3 message = MessageV3.parse(getPackageOrDefault(intent),
            getTargetPackage(intent), mMessage.getTaskId(), mMessage);
        return message;
    }

}
