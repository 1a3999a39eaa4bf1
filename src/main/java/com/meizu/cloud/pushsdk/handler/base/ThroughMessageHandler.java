/*
 * Handles pass-through messages, whose text goes to the app as a string. matches gates intents by
 * a permission check with 1 and then by action, option value and a string extra. parseMessage
 * copies intent extras into a new MessageV3. handleMessage reports that MessageV3 through
 * EventReporter, and handle delivers its text to the HandlerCallback twice. For one action,
 * parseMessage instead passes the raw intent to the callback and returns null, and the handle and
 * report paths then do nothing.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.filter.Params;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class ThroughMessageHandler extends BaseMessageHandler {

    public ThroughMessageHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 message, NotificationCallback callback) {
        // 透传消息事件回调
        if (getCallback() != null && message != null
            && !TextUtils.isEmpty(message.getThroughMessage())) {
            getCallback().onMessage(getContext(), message.getThroughMessage());
            getCallback().onMessage(getContext(), message.getThroughMessage(),
                Params.newBuilder().setAppId(message.getTaskId())
                    .setAppKey(message.getSeqId())
                    .setPushId(message.getPushTimestamp())
                    .setToken(message.getDeviceId())
                    .build().toJson());
        }
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        handleThroughMessage((MessageV3) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(),
            H1e7ab8b2._se_v1("").intern());

        if (!checkPermission(1, getPackageOrDefault(intent))) {
            return false;
        }

        String action = intent.getAction();
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String option = getOptionString(intent);
            // the same key is used as the option value and as the extra name
            String key = H1e7ab8b2._se_v1("").intern();
            // An option equal to the key matches at once; the extra check below runs only when the
            // option is empty.
            if (key.equals(option)) {
                return true;
            }
            if (TextUtils.isEmpty(getOptionString(intent))) {
                String extra = intent.getStringExtra(key);
                // With no option, the intent still matches if the key's extra is non-empty and
                // isSelfPackage returns false for it.
                if (!TextUtils.isEmpty(extra) && !isSelfPackage(extra)) {
                    return true;
                }
            }
        }
        // Failing the above, a second action matches regardless of option or extras, but only
        // after the permission check passed.
        return H1e7ab8b2._se_v1("").intern().equals(intent.getAction());
    }

    @Override
    public void handleMessage(Object message) {
        reportThroughMessage((MessageV3) message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    // 透传消息上报
    public void reportThroughMessage(MessageV3 message) {
        // Both device id and task id must be non-empty. parseMessage fills them from the target
        // package and the message id.
        if (message != null && !TextUtils.isEmpty(message.getDeviceId()) &&
            !TextUtils.isEmpty(message.getTaskId())) {
            // The package to report comes from parseContent on the message text. When that is
            // empty, the package taken from the intent is used instead.
            String uploadPackageName = parseContent(message.getThroughMessage());
            if (!TextUtils.isEmpty(uploadPackageName)) {
                EventReporter.reportThroughMessage(getContext(), uploadPackageName, message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            } else {
                EventReporter.reportThroughMessage(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            }
        }
    }

    public MessageV3 parseMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        String action = intent.getAction();
        if (H1e7ab8b2._se_v1("").intern()
            .equals(action)) {
            // This action skips building a MessageV3: the intent itself goes to the callback and
            // null is returned.
            getCallback().onMessage(getContext(), intent);
            return null;
        }
        message.setThroughMessage(intent.getStringExtra(H1e7ab8b2._se_v1("").intern()));
        message.setTaskId(getMessageId(intent));
        // The target package is stored as the device id and the message type as the seq id, and
        // these fields are then read back under those names.
        message.setDeviceId(getTargetPackage(intent));
        message.setSeqId(getMessageType(intent));
        message.setPushTimestamp(getTimestamp(intent));
        message.setUploadDataPackageName(getPackageOrDefault(intent));
        return message;
    }
}
