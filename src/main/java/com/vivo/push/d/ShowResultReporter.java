/*
 * Reports the outcome of showing a notification for a NotificationTask. onShown and onShowFailed
 * each build a string map holding the command's timestamp and, when available, the app's version
 * code text, then send it through StatisticsUtil under different report ids.
 */
package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PushManager;

import java.util.HashMap;

final class ShowResultReporter implements NotificationItemHandler.ShowListener {
    public final NotificationTask task;

    public ShowResultReporter(NotificationTask task) {
        this.task = task;
    }

    @Override
    public final void onShown() {
        long serviceVersion = PushManager.getInstance().getServiceVersion();
        // A report needs a push service version of at least 1400 or exactly 1340: for example,
        // 1340 and 1500 report, while 1339 and 1399 only log a warning with the version.
        if (serviceVersion >= 1400L || serviceVersion == 1340L) {
            HashMap<String, String> hashMap = new HashMap<>();
            String extraKey = H1e7ab8b2._se_v1("").intern();
            String extraValue = H1e7ab8b2._se_v1("").intern();
            hashMap.put(extraKey, extraValue);
            hashMap.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(this.task.command.getTimestamp()));
            // getAppInfo gives this package's version code as text, or null when the lookup fails,
            // so the entry is added only when non-empty.
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.task.handler.context, this.task.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(H1e7ab8b2._se_v1("").intern(), appParam);
            }
            hashMap.put(H1e7ab8b2._se_v1("").intern(), extraValue);
            hashMap.put(H1e7ab8b2._se_v1("").intern(), extraValue);
            com.vivo.push.util.StatisticsUtil.report(6L, hashMap);
            return;
        }
        com.vivo.push.util.LogUtil.warn(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + String.valueOf(serviceVersion));
    }

    @Override
    public final void onShowFailed() {
        // Unlike onShown, the failure report is sent without any service version check.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(this.task.command.getTimestamp()));
        String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.task.handler.context, this.task.handler.context.getPackageName());
        if (!TextUtils.isEmpty(appParam)) {
            hashMap.put(H1e7ab8b2._se_v1("").intern(), appParam);
        }
        com.vivo.push.util.StatisticsUtil.report(2122L, hashMap);
    }
}
