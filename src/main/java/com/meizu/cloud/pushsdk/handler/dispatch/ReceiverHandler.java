/*
 * Handles plain received push messages. A matching intent yields a message from a JSON string
 * extra or else a parcelable extra, and showNotification passes it straight to the host callback's
 * onReceive as an MzPushMessage. No activity is launched and nothing is reported here.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class ReceiverHandler extends BaseMessageHandler {

    public ReceiverHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 0x20000, a single bit (bit 17), returned to the base handler framework.
        return 0x20000;
    }

    @Override
    public void showNotification(Object object, NotificationCallback callback) {
        notifyMessage((MessageV3)object, callback);
    }

    public void notifyMessage(MessageV3 message, NotificationCallback callback) {
        // Does nothing when no callback was supplied or the message is null.
        if (getCallback() == null || message == null) {
            return;
        }
        getCallback().onReceive(getContext(), MzPushMessage.fromMessageV3(message));
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the option string must equal fixed constants; a null action fails
        // the equals check.
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String user = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(user)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return getMessage(intent);
    }

    public MessageV3 getMessage(Intent intent) {
        final String json = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());

        // A non-empty JSON extra is parsed in preference. Otherwise the parcelable extra is
        // returned, which is null when absent.
        if(!TextUtils.isEmpty(json)){
            return MessageParser.parse(json);
        }
        return intent.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
    }
}
