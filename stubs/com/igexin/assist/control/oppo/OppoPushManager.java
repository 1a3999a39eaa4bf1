// Stand-in for the igexin "assist" vendor bridge of the Oppo (Heytap) push channel: registers the app with
// Heytap under the app key and secret the app's manifest meta-data gives, and keeps the register id Heytap answers.
package com.igexin.assist.control.oppo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.igexin.assist.control.AbstractPushManager;
import com.igexin.util.log.CoreLogger;

public class OppoPushManager implements AbstractPushManager, ICallBackResultService {
    public static final String BRAND = "oppo";

    private final Context context;
    private final String appKey;
    private final String appSecret;
    /** The register id Heytap gave; null while not registered. */
    public volatile String registerId;

    public OppoPushManager(Context context) {
        this.context = context.getApplicationContext();
        Bundle metaData = context.getApplicationInfo().metaData;
        appKey = metaData == null ? null : metaData.getString("OPPOPUSH_APPKEY");
        appSecret = metaData == null ? null : metaData.getString("OPPOPUSH_APPSECRET");
    }

    @Override
    public boolean isSupport() {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) && HeytapPushManager.isSupportPush(context);
    }

    @Override
    public String getBrandCode() {
        return BRAND;
    }

    @Override
    public void register(Context context) {
        HeytapPushManager.register(context, appKey, appSecret, this);
    }

    @Override
    public void turnOffPush(Context context) {
        HeytapPushManager.unRegister(context);
    }

    @Override
    public void setSilentTime(Context context, int startHour, int endHour) {
        HeytapPushManager.setPushTime(context, endHour, 0, startHour, 0);
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        if (responseCode == 0) {
            registerId = registerID;
        }
        CoreLogger.log("oppo register " + responseCode);
    }

    @Override
    public void onUnRegister(int responseCode) {
        if (responseCode == 0) {
            registerId = null;
        }
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        CoreLogger.log("oppo push time " + pushTime + " " + responseCode);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        CoreLogger.log("oppo push status " + status);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        CoreLogger.log("oppo notification status " + status);
    }

    @Override
    public void onError(int errorCode, String message) {
        CoreLogger.log("oppo error " + errorCode + " " + message);
    }
}
