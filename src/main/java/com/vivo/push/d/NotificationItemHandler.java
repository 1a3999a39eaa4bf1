/*
 * Processes a notification command from the push service. Without a push client service in the app
 * it reports code 2101 and stops without acknowledging. Otherwise it acknowledges the message by
 * its timestamp, then reports 1020 when push is disabled or 1021 when the signature check fails,
 * or posts a NotificationTask with the item to the main thread; a missing item is logged and
 * reported as 1027. Each report carries the timestamp and, when not empty, the app info.
 */
package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.PushManager;
import com.vivo.push.model.InsideNotificationItem;

import java.util.HashMap;

public final class NotificationItemHandler extends com.vivo.push.command.BasePushHandler {

    public interface ShowListener {
        void onShown();

        void onShowFailed();
    }

    public NotificationItemHandler(com.vivo.push.PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void process(com.vivo.push.PushCommand pushCommand) {
        String tag = H1e7ab8b2._se_v1("").intern();
        if (pushCommand == null) {
            com.vivo.push.util.LogUtil.error(tag, "");
            return;
        }
        // Defaults to true when no flag was stored.
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        com.vivo.push.command.NotificationItemCommand notificationItemCommand = (com.vivo.push.command.NotificationItemCommand) pushCommand;
        boolean packageCheckPassed = com.vivo.push.util.PushServiceUtil.hasPushClientService(this.context, this.context.getPackageName());
        String appParamKey = H1e7ab8b2._se_v1("").intern();
        String timestampKey = H1e7ab8b2._se_v1("").intern();
        // This path sends no acknowledgement; only code 2101 goes back.
        if (!packageCheckPassed) {
            com.vivo.push.command.ParamsCommand paramsCommand = new com.vivo.push.command.ParamsCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(notificationItemCommand.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
            return;
        }
        // The timestamp doubles as the message id, and the acknowledgement goes out before the
        // enabled and signature checks, so a message rejected below is still acknowledged.
        PushManager.getInstance().sendCommand(new com.vivo.push.b.MessageAckCommand(String.valueOf(notificationItemCommand.getTimestamp())));
        com.vivo.push.util.LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern() + this.context.getPackageName() + H1e7ab8b2._se_v1("").intern() + isEnablePush);
        if (!isEnablePush) {
            com.vivo.push.command.ParamsCommand paramsCommand = new com.vivo.push.command.ParamsCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(notificationItemCommand.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
        } else if (!PushManager.getInstance().isSignatureCheckEnabled() || verifySignature(com.vivo.push.util.AppUtil.getSignatureKey(this.context), notificationItemCommand.getJson(), notificationItemCommand.getKey())) {
            InsideNotificationItem item = notificationItemCommand.getItem();
            if (item != null) {
                int targetType = item.getTargetType();
                String tragetContent = item.getTragetContent();
                com.vivo.push.util.LogUtil.debug(tag, new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(targetType).append(H1e7ab8b2._se_v1("").intern()).append(tragetContent).toString());
                // The task runs later on the main thread; process returns right after posting.
                com.vivo.push.TaskDispatcher.post(new NotificationTask(this, item, notificationItemCommand));
                return;
            }
            com.vivo.push.util.LogUtil.error(tag, H1e7ab8b2._se_v1("").intern());
            com.vivo.push.util.LogUtil.logErrorToApp(this.context, H1e7ab8b2._se_v1("").intern() + notificationItemCommand.getTimestamp());
            // A verified command with no item shows nothing and is reported as 1027.
            com.vivo.push.util.StatisticsUtil.report(this.context, notificationItemCommand.getTimestamp(), 1027L);
        } else {
            // 1021 marks a failed signature check; the message is dropped.
            com.vivo.push.command.ParamsCommand paramsCommand = new com.vivo.push.command.ParamsCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(notificationItemCommand.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
        }
    }
}
