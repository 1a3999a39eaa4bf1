// Stand-in for the igexin "assist" vendor bridge of Xiaomi's push channel: registers the app with MiPush
// under the app id and key the app's manifest meta-data gives.
package com.igexin.assist.control.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.assist.control.AbstractPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushManager implements AbstractPushManager {
    public static final String BRAND = "xiaomi";

    private final String appId;
    private final String appKey;

    public XiaomiPushManager(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        appId = metaData == null ? null : metaData.getString("MIPUSH_APPID");
        appKey = metaData == null ? null : metaData.getString("MIPUSH_APPKEY");
    }

    @Override
    public boolean isSupport() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    @Override
    public String getBrandCode() {
        return BRAND;
    }

    @Override
    public void register(Context context) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void turnOffPush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void setSilentTime(Context context, int startHour, int endHour) {
        MiPushClient.setAcceptTime(context, endHour, 0, startHour, 0);
    }
}
