/*
 * Processes a pass-through message from the push service. It acknowledges the message by its
 * timestamp before any check, then reports 1020 when push is disabled or 1021 when the signature
 * check fails, or posts a PassThroughTask with the message to the main thread. A verified command
 * with no message is only logged. Unlike the notification handler, it does not require a push
 * client service.
 */
package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.PushManager;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.HashMap;

public final class PassThroughHandler extends com.vivo.push.command.BasePushHandler {
    public PassThroughHandler(com.vivo.push.PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void process(com.vivo.push.PushCommand pushCommand) {
        com.vivo.push.command.PassThroughCommand passThroughCommand = (com.vivo.push.command.PassThroughCommand) pushCommand;
        // Sent first, so disabled or unverified messages are acknowledged too.
        PushManager.getInstance().sendCommand(new com.vivo.push.b.MessageAckCommand(String.valueOf(passThroughCommand.getTimestamp())));
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        String appParamKey = H1e7ab8b2._se_v1("").intern();
        String timestampKey = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        // Push counts as enabled unless false was stored.
        if (!isEnablePush) {
            com.vivo.push.util.LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern() + pushCommand + "");
            com.vivo.push.command.ParamsCommand paramsCommand = new com.vivo.push.command.ParamsCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(passThroughCommand.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
        } else if (!PushManager.getInstance().isSignatureCheckEnabled() || verifySignature(com.vivo.push.util.AppUtil.getSignatureKey(this.context), passThroughCommand.getJson(), passThroughCommand.getKey())) {
            UnvarnishedMessage message = passThroughCommand.getMessage();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                com.vivo.push.util.LogUtil.debug(tag, new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(targetType).append(H1e7ab8b2._se_v1("").intern()).append(tragetContent).toString());
                // process returns right after posting; the callback runs later on the main thread.
                com.vivo.push.TaskDispatcher.post(new PassThroughTask(this, message));
                return;
            }
            // A verified command with no message sends no report, only this log line.
            com.vivo.push.util.LogUtil.error(tag, "");
        } else {
            // 1021 marks a failed signature check; the message is dropped.
            com.vivo.push.command.ParamsCommand paramsCommand = new com.vivo.push.command.ParamsCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(passThroughCommand.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
        }
    }
}
