/*
 * Removes a shown notification identified by the command's sequence number. When PushManager has
 * signature checking on and the sequence string fails to verify against the app signature key and
 * the command's key, nothing is removed. In that case a ParamsCommand with code 1021 is sent back
 * through PushManager, carrying the command timestamp and, when available, app info. Otherwise the
 * notification is repealed by sequence: a success is logged to the app and reported through
 * StatisticsUtil with code 1031, and a failure is only logged.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;

/**
 * 删除通知指令处理
 */
final class RevokeNotifyCommand extends BasePushHandler {
    public RevokeNotifyCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void process(PushCommand pushCommand) {
        // The cast assumes this handler only receives SequenceCommand instances.
        SequenceCommand sequenceCommand = (SequenceCommand) pushCommand;

        boolean isSignature = PushManager.getInstance().isSignatureCheckEnabled();
        final String tag = StringDecoder._se_v1("").intern();
        //验签失败
        if (isSignature && !verifySignature(AppUtil.getSignatureKey(this.context), sequenceCommand.getSequenceString(), sequenceCommand.getKey())) {
            LogUtil.d(tag, StringDecoder._se_v1("").intern());
            ParamsCommand paramsCommand = new ParamsCommand(1021L);
            HashMap<String, String> params = new HashMap<String, String>();

            String value = String.valueOf(sequenceCommand.getTimestamp());
            params.put(StringDecoder._se_v1("").intern(), value);

            value = AppUtil.getAppInfo(this.context, this.context.getPackageName());
            // App info is added only when non-empty, so the params may hold the timestamp alone.
            if (!TextUtils.isEmpty(value)) {
                params.put(StringDecoder._se_v1("").intern(), value);
            }
            paramsCommand.setParams(params);
            PushManager.getInstance().sendCommand(paramsCommand);
        } else {
            // The repeal result chooses between the success report and the error logs.
            boolean isRevoked = NotifyAdapterUtil.repealNotifyById(this.context, sequenceCommand.getSequence());
            LogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(sequenceCommand.getSequence()).append(StringDecoder._se_v1("").intern()).append(isRevoked).toString());
            if (isRevoked) {
                LogUtil.logInfoToApp(context, new StringBuilder(StringDecoder._se_v1("").intern()).append(sequenceCommand.getSequence()).toString());
                long taskId = sequenceCommand.getSequence();
                StatisticsUtil.report(this.context, taskId, 1031L);
            } else {
                LogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(sequenceCommand.getSequence()).toString());
                LogUtil.logErrorToApp(this.context, new StringBuilder(StringDecoder._se_v1("").intern()).append(sequenceCommand.getSequence()).toString());
            }
        }
    }
}
