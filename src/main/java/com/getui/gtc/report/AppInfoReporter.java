package com.getui.gtc.report;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.identity.IdManager;
import com.getui.gtc.request.ServerRequests;
import com.getui.gtc.storage.Store;
import com.getui.gtc.storage.manager.StoreManager;
import com.getui.gtc.net.ReportClient;
import com.getui.gtc.util.log.LogHelper;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class AppInfoReporter implements ScheduledTask {

    private boolean enabled = true;
    private long intervalMillis = 12 * 60 * 60 * 1000L;
    private String payload;

    @Override
    public void run() {

        String timeKey = H1e7ab8b2._se_v1("").intern();

        String enableKey = H1e7ab8b2._se_v1("").intern();


        // region 获取和更新配置
        Map<String, String> configObj = ServerRequests.fetchServerConfig(null);
        if (configObj != null && configObj.size() > 0) {
            try {
                if (configObj.containsKey(enableKey)) {
                    this.enabled = Boolean.parseBoolean(configObj.get(enableKey));
                }
            } catch (Exception e) {
                LogHelper.logException(e);
            }
            try {
                if (configObj.containsKey(timeKey)) {
                    this.intervalMillis = Long.parseLong(configObj.get(timeKey)) * 1000L;
                }
            } catch (Exception e) {
                LogHelper.logException(e);
            }
        }
        if (!this.enabled) {
            LogHelper.logInfo(H1e7ab8b2._se_v1("").intern());
            return;
        }
        // endregion
        // region 构建数据
        SimpleDateFormat sdf = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.CHINA);
        String pkgName = GtcProvider.context().getPackageName();
        String versionName = "";
        String versionCode = "";
        try {
            PackageInfo packageInfo = GtcProvider.context().getPackageManager().getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            LogHelper.logException(e);
        }

        String cm = H1e7ab8b2._se_v1("").intern();
        String dateStr = ReportScheduler.sanitize(sdf.format(new Date()));
        String clientId = ReportScheduler.sanitize(IdManager.clientId);
        String appId = ReportScheduler.sanitize(IdManager.appId);
        pkgName = ReportScheduler.sanitize(GtcProvider.context().getPackageName());

        versionName = ReportScheduler.sanitize(versionName);
        versionCode = ReportScheduler.sanitize(versionCode);
        String laStr = H1e7ab8b2._se_v1("").intern();
        String reflectedInfo = ReportScheduler.sanitize(collectReflectedInfo());

        this.payload =dateStr+cm+clientId +cm+appId +cm+pkgName +cm
                +versionName +cm+versionCode +laStr +reflectedInfo;

        // endregion
        // region 数据上传
        QUIT:
        try {
            long now = System.currentTimeMillis();
            long lastSendTime = StoreManager.getInstance().store.deviceInfoTime;
            if (now - lastSendTime < intervalMillis) {
                break QUIT;
            }
            ReportClient.reportToServer(payload, 302);
            Store store = StoreManager.getInstance().store;

            if (store.save(15, now)) {
                store.deviceInfoTime = now;
            }
        } catch (Exception e) {
            LogHelper.logError(H1e7ab8b2._se_v1("").intern() + e.toString());
        }
        // endregion
    }

    private static String collectReflectedInfo() {
        String meth1 = H1e7ab8b2._se_v1("").intern();
        String meth2 = H1e7ab8b2._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(H1e7ab8b2._se_v1("").intern());
        String cmdj = H1e7ab8b2._se_v1("").intern();
        sb.append(cmdj);
        try {
            int pushValue = PushManager.a_4;

            Class<?> clazz = PushManager.class;
            Method instanceMethod = clazz.getDeclaredMethod(meth2);
            instanceMethod.setAccessible(true);
            Object obj = instanceMethod.invoke(null);


            Method meth = clazz.getDeclaredMethod(meth1, Context.class);
            meth.setAccessible(true);
            String con = (String) meth.invoke(obj, GtcProvider.context());

            sb.append(H1e7ab8b2._se_v1("").intern()+ String.valueOf(con));

            sb.append(cmdj);
        } catch (Throwable ignore) {}
        try {
            Class<?> clazz = Class.forName(H1e7ab8b2._se_v1("").intern());
            Method instanceMethod = clazz.getDeclaredMethod(meth2);
            instanceMethod.setAccessible(true);
            Object obj = instanceMethod.invoke(null);

            Method meth = clazz.getDeclaredMethod(H1e7ab8b2._se_v1("").intern());
            meth.setAccessible(true);
            String value = (String) meth.invoke(obj);
            sb.append(value);
            sb.append(cmdj);
        } catch (Throwable ignore) {}
        try {
            Class<?> clazz = Class.forName(H1e7ab8b2._se_v1("").intern());
            Method instanceMethod = clazz.getDeclaredMethod(meth2);
            instanceMethod.setAccessible(true);
            Object obj = instanceMethod.invoke(null);

            Method meth = clazz.getDeclaredMethod(meth1);
            meth.setAccessible(true);
            String value = (String) meth.invoke(obj);
            sb.append(value);
            sb.append(cmdj);
        } catch (Throwable ignore) {}
        try {
            Class<?> clazz = Class.forName(H1e7ab8b2._se_v1("").intern());
            Method instanceMethod = clazz.getDeclaredMethod(meth2);
            instanceMethod.setAccessible(true);
            Object obj = instanceMethod.invoke(null);

            Method meth = clazz.getDeclaredMethod(meth1);
            meth.setAccessible(true);
            String value = (String) meth.invoke(obj);
            sb.append(value);
            sb.append(cmdj);
        } catch (Throwable ignore) {}
        try {
            Class<?> clazz = Class.forName(H1e7ab8b2._se_v1("").intern());
            Method instanceMethod = clazz.getDeclaredMethod(meth2);
            instanceMethod.setAccessible(true);
            Object obj = instanceMethod.invoke(null);

            Method meth = clazz.getDeclaredMethod(meth1);
            meth.setAccessible(true);
            String value = (String) meth.invoke(obj);
            sb.append(value);
            sb.append(cmdj);
        } catch (Throwable ignore) {}
        try {
            Class<?> clazz = Class.forName(H1e7ab8b2._se_v1("").intern());
            Method meth = clazz.getDeclaredMethod(meth1);
            meth.setAccessible(true);
            String value = (String) meth.invoke(null);
             sb.append(value);
            sb.append(cmdj);
        } catch (Throwable ignore) {}
        String str = sb.toString();
        // 移除末尾的分隔符
        if (str.endsWith(cmdj)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }
}
