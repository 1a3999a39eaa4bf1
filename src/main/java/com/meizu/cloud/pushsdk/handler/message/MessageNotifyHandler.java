/*
 * Handles intents carrying a MessageV3 parcel and returns 8192 as its type. An intent matches only
 * when both its action and its option string equal fixed values. parseIntent pulls out the
 * MessageV3 extra, onPrepare only logs, onDismiss reports arrival through EventReporter, and
 * getResultCode is always 0. handleNotification asks the callback to show the message before
 * dispatching it.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.NotifyMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class MessageNotifyHandler extends NotifyMessageHandler {

    public MessageNotifyHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 8192;
    }

    @Override
    public void handleNotification(MessageV3 message, NotificationCallback callback) {
        // Without a callback the message is neither shown nor dispatched.
        if (callback == null) return;
        callback.showNotification(message);
        dispatchMessage(message);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        // The constant is the receiver of equals, so a null action or option string simply fails
        // to match.
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String type = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(type)) return true;
        }
        return false;
    }

    @Override
    public void onPrepare(Object object) {
        reportReceived((MessageV3) object);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void onDismiss(Object object) {
        // The cast requires a MessageV3, the type parseIntent produces.
        reportArrived((MessageV3) object);
    }

    @Override
    public int getResultCode(Object object) {
        return getDisplayState((MessageV3) object);
    }

    @Override
    public void reportReceived(MessageV3 messageV3) {
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public void reportArrived(MessageV3 message) {
        // Every argument is read from the message, so it must not be null. The upload package name
        // is passed as the package being reported.
        EventReporter.reportArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public int getDisplayState(MessageV3 messageV3) {
        return 0;
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // Returns null when the intent has no such extra.
        return intent.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
    }

}
