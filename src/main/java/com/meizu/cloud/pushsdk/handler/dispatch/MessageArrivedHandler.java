/*
 * Handles push messages that have arrived. parseIntent reads a MessageV3 from the intent,
 * reportMessageObject sends an arrival event for it, and handleMessageObject gives it to the
 * callback, shows its notification and passes it to advertisement handling. The Object-typed
 * overrides cast and forward to the typed methods, so they expect the object that parseIntent
 * returned.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

/**
 * 消息到达处理器
 * 处理消息到达通知
 */
public class MessageArrivedHandler extends BaseMessageHandler {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法
     * @param context 上下文
     * @param handlerCallback 处理回调
     */
    public MessageArrivedHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
        this.context = context;
    }

    /**
     * Fixed type code 128. The sibling handlers return 262144 and 32768, so each of the three
     * codes is a different power of two.
     */
    @Override
    public int getMessageType() {
        return 128;
    }

    /**
     * 处理消息到达
     * @param messageV3 消息对象
     * @param notificationCallback 通知回调
     */
    public void handleMessage(MessageV3 messageV3, NotificationCallback notificationCallback) {
        // A null message is dropped with no callback, notification or advertisement step.
        if (messageV3 == null) {
            return;
        }

        // The callback is optional. When it is set, it receives the message in MzPushMessage form
        // before the notification is shown.
        if (this.getCallback() != null) {
            this.getCallback().onMessageArrived(this.getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
        showMessageNotification(messageV3);
        handleAdvertisement(this.context, messageV3);
    }

    @Override
    public void handleMessageObject(Object messageV3, NotificationCallback notificationCallback) {
        // This is an unchecked cast, so anything other than a MessageV3 throws ClassCastException.
        handleMessage((MessageV3) messageV3, notificationCallback);
    }

    /**
     * 检查Intent是否匹配
     * @param intent Intent对象
     * @return 是否匹配
     */
    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        // Matches only when the action equals the expected action and the option from
        // getOptionString equals the expected option. A null action fails equals and returns
        // false.
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String option = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(option)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reportMessageObject(Object obj) {
        reportArrived((MessageV3) obj);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    /**
     * 上报到达事件
     * @param messageV3 消息对象
     */
    public void reportArrived(MessageV3 messageV3) {
        // The message is dereferenced directly, so unlike handleMessage this method needs a
        // non-null message.
        EventReporter.reportMessageArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
    }

    /**
     * 解析消息
     * @param intent Intent对象
     * @return 消息对象
     */
    public MessageV3 parseMessage(Intent intent) {
        // getParcelableExtra returns null when the extra is absent, and handleMessage then ignores
        // that null.
        return intent.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
    }
}
