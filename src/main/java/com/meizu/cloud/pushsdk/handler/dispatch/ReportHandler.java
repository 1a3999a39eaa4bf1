/*
 * Handles result intents for push messages. parseResult rebuilds a MessageV3 from intent extras
 * and wraps it in a MessageState with retries, label and priority. reportMessageObject sends one
 * of four state events chosen by the priority, and handleMessageObject cancels a notification
 * through NotificationHelper. Both Object-typed overrides cast to MessageState, so they expect the
 * object that parseIntent produced.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.filter.MessageState;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.unzip.NotificationHelper;
import com.meizu.cloud.pushsdk.util.EventReporter;

/**
 * 上报处理器
 * 处理消息上报通知
 */
public class ReportHandler extends BaseMessageHandler {

    /**
     * 构造方法
     * @param context 上下文
     * @param handlerCallback 处理回调
     */
    public ReportHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        // Fixed type code 32768, which is different from the codes of the other dispatch handlers.
        return 32768;
    }

    /**
     * 上报结果
     * @param messageState 消息状态
     */
    public void reportResult(MessageState messageState) {
        // Priority selects the event. Each of -2, -1, 0 and 1 has its own EventReporter call with
        // the same message fields plus the delayed-report millis. Any other value, for example 5,
        // falls to default, which logs nothing and reports nothing.
        int priority = messageState.getPriority();
        String tag = H1e7ab8b2._se_v1("").intern();
        switch (priority) {
            case -2:
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
                EventReporter.reportStateMinusTwo(getContext(), messageState.getMessage().getUploadDataPackageName(), messageState.getMessage().getDeviceId(), messageState.getMessage().getTaskId(), messageState.getMessage().getSeqId(), messageState.getMessage().getPushTimestamp(), messageState.getMessage().getDelayedReportMillis());
                return;
            case -1:
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
                EventReporter.reportStateMinusOne(getContext(), messageState.getMessage().getUploadDataPackageName(), messageState.getMessage().getDeviceId(), messageState.getMessage().getTaskId(), messageState.getMessage().getSeqId(), messageState.getMessage().getPushTimestamp(), messageState.getMessage().getDelayedReportMillis());
                return;
            case 0:
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
                EventReporter.reportStateZero(getContext(), messageState.getMessage().getUploadDataPackageName(), messageState.getMessage().getDeviceId(), messageState.getMessage().getTaskId(), messageState.getMessage().getSeqId(), messageState.getMessage().getPushTimestamp(), messageState.getMessage().getDelayedReportMillis());
                return;
            case 1:
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
                EventReporter.reportStateOne(getContext(), messageState.getMessage().getUploadDataPackageName(), messageState.getMessage().getDeviceId(), messageState.getMessage().getTaskId(), messageState.getMessage().getSeqId(), messageState.getMessage().getPushTimestamp(), messageState.getMessage().getDelayedReportMillis());
                return;
            default:
                return;
        }
    }

    /**
     * 处理结果通知
     * @param messageState 消息状态
     * @param notificationCallback 通知回调
     */
    public void handleResultNotification(MessageState messageState, NotificationCallback notificationCallback) {
        // The retries count doubles as the notification id. NotificationHelper cancels it under
        // the message's upload-data package name, so when the intent had no retries extra, id 0 is
        // cancelled.
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + messageState.getRetries());
        NotificationHelper.cancelNotification(getContext(), messageState.getMessage().getUploadDataPackageName(), messageState.getRetries());
    }

    @Override
    public void handleMessageObject(Object obj, NotificationCallback notificationCallback) {
        // This is an unchecked cast, so the object must be a MessageState.
        handleResultNotification((MessageState) obj, notificationCallback);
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
        // Matches only when the action and the option from getOptionString both equal their
        // expected values. A null action returns false.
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
        // Delegates to reportResult, so the priority stored by parseResult decides which event is
        // sent.
        reportResult((MessageState) obj);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseResult(intent);
    }

    /**
     * 解析结果
     * @param intent Intent对象
     * @return 消息状态对象
     */
    public MessageState parseResult(Intent intent) {
        // These string extras are null when absent. Only the boolean, long and int extras read
        // below have explicit defaults: false, 0L and 0.
        String messageId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String taskId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String seqId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String appId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String deviceId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String packageName = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        boolean shouldShowNotification = intent.getBooleanExtra(H1e7ab8b2._se_v1("").intern(), false);
        long timestamp = intent.getLongExtra(H1e7ab8b2._se_v1("").intern(), 0L);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + taskId + H1e7ab8b2._se_v1("").intern() + seqId + H1e7ab8b2._se_v1("").intern() + appId + H1e7ab8b2._se_v1("").intern() + messageId);
        // The first argument is this app's own package name from the context. It is separate from
        // the packageName extra passed later.
        MessageV3 messageV3 = MessageV3.parse(getContext().getPackageName(), messageId, deviceId, appId, taskId, seqId, packageName, shouldShowNotification, timestamp);
        MessageState messageState = new MessageState(messageV3);
        String label = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        // A missing retries extra gives 0, and handleResultNotification then uses 0 as the
        // notification id.
        int retries = intent.getIntExtra(H1e7ab8b2._se_v1("").intern(), 0);
        // A missing priority extra defaults to 0, so such an intent is reported through
        // reportStateZero rather than being dropped.
        int priority = intent.getIntExtra(H1e7ab8b2._se_v1("").intern(), 0);
        // Retries, label and priority are set after construction, because the MessageState
        // constructor takes only the message.
        messageState.setRetries(retries);
        messageState.setLabel(label);
        messageState.setPriority(priority);
        return messageState;
    }
}
