/*
 * Handles requests to cancel a shown push notification. parseCancel builds a MessageRecord from
 * string extras, reportMessageObject sends a cancellation event, and handleMessageObject removes
 * the notification from the system NotificationManager and from the registry's
 * NotificationDisplay. Both removals use the record's count as the notification id. Matching
 * depends on the intent action and on a count read from an envelope extra.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkRegistry;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.filter.MessageRecord;
import com.meizu.cloud.pushsdk.handler.filter.PushEnvelope;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplay;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

/**
 * 通知取消处理器
 * 处理通知取消通知
 */
public class NotificationCancelHandler extends BaseMessageHandler {
    /**
     * 构造方法
     * @param context 上下文
     * @param handlerCallback 处理回调
     */
    public NotificationCancelHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    /**
     * Fixed type code 262144, which is different from the codes of the other dispatch handlers.
     */
    @Override
    public int getMessageType() {
        return 262144;
    }

    /**
     * 上报取消事件
     * @param messageRecord 消息记录对象
     */
    public void reportCancel(MessageRecord messageRecord) {
        // Every id goes through getInfo().getMessage(), so a record without message info cannot be
        // reported here.
        EventReporter.reportNotificationCanceled(getContext(), messageRecord.getKey(), messageRecord.getInfo().getMessage().getDeviceId(), messageRecord.getInfo().getMessage().getTaskId(), messageRecord.getInfo().getMessage().getSeqId(), messageRecord.getInfo().getMessage().getPushTimestamp());
    }

    /**
     * 取消通知
     * @param messageRecord 消息记录对象
     * @param notificationCallback 通知回调
     */
    public void cancelNotification(MessageRecord messageRecord, NotificationCallback notificationCallback) {
        // If the system service lookup returns null, nothing is cancelled, and the
        // NotificationDisplay step is skipped too.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(H1e7ab8b2._se_v1("").intern());
        if (notificationManager != null) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + messageRecord.getCount());
            // The record's count serves as the notification id. The same id is then cleared from
            // the SDK's NotificationDisplay, but only if the registry provides one.
            notificationManager.cancel(messageRecord.getCount());
            NotificationDisplay notificationDisplay = PushSdkRegistry.getInstance(getContext()).getNotificationDisplay();
            if (notificationDisplay != null) {
                notificationDisplay.cancel(messageRecord.getCount());
            }
        }
    }

    @Override
    public void handleMessageObject(Object obj, NotificationCallback notificationCallback) {
        // This is an unchecked cast, so the object must be the MessageRecord from parseIntent.
        cancelNotification((MessageRecord) obj, notificationCallback);
    }

    /**
     * 检查Intent是否匹配
     * @param intent Intent对象
     * @return 是否匹配
     */
    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String revertEnvelope = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        PushEnvelope envelope;
        // envelope is assigned only when the extra is non-empty. limit is the envelope's limits
        // count, or 0 when the extra is null or empty or the envelope has no limits. For example,
        // an intent without the extra gives limit 0, which becomes the text "0" below.
        int limit = !TextUtils.isEmpty(revertEnvelope) && (envelope = PushEnvelope.parse(revertEnvelope)).getLimits() != null ? envelope.getLimits().getCount() : 0;
        String action = intent.getAction();
        // Both must hold: the action matches, and the decimal text of limit equals the expected
        // value.
        if (H1e7ab8b2._se_v1("").intern().equals(action) && H1e7ab8b2._se_v1("").intern().equals(String.valueOf(limit))) {
            return true;
        }
        return false;
    }

    @Override
    public void reportMessageObject(Object obj) {
        reportCancel((MessageRecord) obj);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseCancel(intent);
    }

    /**
     * 解析取消
     * @param intent Intent对象
     * @return 消息记录对象
     */
    public MessageRecord parseCancel(Intent intent) {
        // Absent string extras come back as null. The package name is read through the base
        // class's getPackageOrDefault rather than as a plain extra.
        String messageId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String taskId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String seqId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String deviceId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String packageName = getPackageOrDefault(intent);
        // The constructor takes deviceId, packageName, messageId, seqId, taskId, which is not the
        // order the values were read in. Keep this order when editing.
        return new MessageRecord(deviceId, packageName, messageId, seqId, taskId);
    }
}
