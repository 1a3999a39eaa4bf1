/*
 * Handles a feedback command. Once the action field matches, it reads five fields: app id, message
 * id, payload, client id and time. When the app id equals PushConfig.appId, it dispatches a
 * FeedbackCmdMessage inside the process; it then broadcasts the same fields in an intent. Any
 * missing field or failure ends silently, and true is returned.
 */
package com.igexin.push.core.action.handler;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.common.log.Logger;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceManager;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

/**
 * 回执指令处理
 */
public final class FeedbackCommandHandler extends ActionHandler {
    @Override
    public final boolean handle(Object target, JSONObject jsonObject) {
        String time = H1e7ab8b2._se_v1("").intern();
        String cid = H1e7ab8b2._se_v1("").intern();
        String payload = H1e7ab8b2._se_v1("").intern();
        String msgId = H1e7ab8b2._se_v1("").intern();
        String appId = H1e7ab8b2._se_v1("").intern();
        String action = H1e7ab8b2._se_v1("").intern();
        try {
            if (!jsonObject.has(action)) {
                return true;
            }
            if (!jsonObject.getString(action).equals(H1e7ab8b2._se_v1("").intern())) {
                return true;
            }
            String appid = jsonObject.getString(appId);
            String msgid = jsonObject.getString(msgId);
            String psld = jsonObject.getString(payload);
            String clidt = jsonObject.getString(cid);
            // The time key must hold a number, or getLong throws and nothing is dispatched or
            // broadcast.
            long clock = jsonObject.getLong(time);

            Logger.print(H1e7ab8b2._se_v1("").intern() + appid + H1e7ab8b2._se_v1("").intern() + msgid
                    + H1e7ab8b2._se_v1("").intern() + psld);
            ServiceManager serviceManager = ServiceManager.getInstance();
            // The in-process dispatch happens only when the configured app id is non-null and
            // matches. The broadcast below is sent either way.
            if (PushConfig.appId != null && PushConfig.appId.equals(appid)) {
                Bundle bundle = new Bundle();
                // The action key is reused as the bundle key and carries code 10010 here, while
                // the broadcast extras carry 10006 under the same key.
                bundle.putInt(action, 10010);
                bundle.putSerializable(H1e7ab8b2._se_v1("").intern(),
                        new FeedbackCmdMessage(msgid, psld, clidt, clock, 10006));
                serviceManager.dispatch(bundle);
            }
            // The extras reuse the JSON keys as bundle keys, so receivers read the same names as
            // the incoming command.
            Intent intent = ServiceManager.createIntent();
            Bundle extras = new Bundle();
            extras.putInt(action, 10006);
            extras.putString(appId, appid);
            extras.putString(msgId, msgid);
            extras.putString(payload, psld);
            extras.putString(cid, clidt);
            extras.putLong(time, clock);
            intent.putExtras(extras);
            PushConfig.context.sendBroadcast(intent);

        } catch (Exception e) {
        }
        return true;
    }
}
