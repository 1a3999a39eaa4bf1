/*
 * Reports how a message was handled by sending a ParamsCommand through PushManager with a result
 * code and a parameter map.
 */
package com.vivo.push.util;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PushManager;
import com.vivo.push.command.ParamsCommand;

import java.util.HashMap;

/**
 * 把消息的处理结果报给推送服务.
 */
public final class StatisticsUtil {
    private StatisticsUtil() {
    }

    public static void report(Context context, long msgId, long code) {
        HashMap<String, String> params = new HashMap<>();
        // The message id is always sent. The app's version code is added only when the package
        // lookup finds it.
        params.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(msgId));
        String appInfo = AppUtil.getAppInfo(context, context.getPackageName());
        if (appInfo != null) {
            params.put(H1e7ab8b2._se_v1("").intern(), appInfo);
        }
        // The two-argument overload builds and sends the command, and callers with their own
        // parameter map can call it directly.
        report(code, params);
    }

    public static void report(long code, HashMap<String, String> params) {
        ParamsCommand command = new ParamsCommand(code);
        command.setParams(params);
        PushManager.getInstance().sendCommand(command);
    }
}
