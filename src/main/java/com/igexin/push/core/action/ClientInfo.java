/*
 * Records app, SDK and device details when an instance is created and serializes them to a JSON
 * string. The constructor copies PushConfig static fields and Build.VERSION.RELEASE and stamps the
 * current time. toJson writes those fields plus values read at call time into an inner object:
 * DeviceInfo results, the registered component name, the process name, the notification state and
 * a stored preference. It then wraps that object in an outer one with the timestamp.
 */
package com.igexin.push.core.action;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.util.PreferenceStore;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.check.EnvironmentChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {

    public String extraInfo;

    public String appId;

    public String platform;

    public String channelId;

    public String appVersion;

    public String sdkVersion;

    public String appPackage;

    public String deviceType;

    public String osVersion;

    public String clientType;

    public long timestamp;

    public String screenInfo;

    public String channel;

    public String buildNumber;

    public String clientTag;

    public ClientInfo() {
        // appId starts from a base string and gets a connector plus PushConfig.appKey appended
        // only when the key is non-null.
        String appId = H1e7ab8b2._se_v1("").intern();
        this.appId = appId;
        if (PushConfig.appKey != null) {
            this.appId = appId + H1e7ab8b2._se_v1("").intern() + PushConfig.appKey;
        }
        this.platform = H1e7ab8b2._se_v1("").intern();
        this.channelId = PushConfig.channelId;
        this.appVersion = PushConfig.appVersion;
        this.sdkVersion = PushConfig.sdkVersion;
        this.appPackage = PushConfig.appPackage;
        this.deviceType = H1e7ab8b2._se_v1("").intern();
        this.osVersion = H1e7ab8b2._se_v1("").intern() + Build.VERSION.RELEASE;
        this.clientType = H1e7ab8b2._se_v1("").intern();
        this.screenInfo = PushConfig.screenInfo;
        // The timestamp is taken once here, so toJson reports when the object was created, not
        // when it was serialized.
        this.timestamp = System.currentTimeMillis();
        this.channel = PushConfig.channel;
        this.buildNumber = PushConfig.buildNumber;
        this.clientTag = PushConfig.clientTag;
    }

    /**
     * Null fields are written as empty strings so those keys stay present. The component key is
     * added only when the looked-up name differs from PushConstants.DEFAULT_COMPONENT_NAME.
     */
    private static String toJson(ClientInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(H1e7ab8b2._se_v1("").intern(), info.appPackage == null ? "" : info.appPackage);
        json.put(H1e7ab8b2._se_v1("").intern(), info.channelId == null ? "" : info.channelId);
        json.put(H1e7ab8b2._se_v1("").intern(), info.appVersion == null ? "" : info.appVersion);
        json.put(H1e7ab8b2._se_v1("").intern(), info.sdkVersion == null ? "" : info.sdkVersion);
        json.put(H1e7ab8b2._se_v1("").intern(), info.platform == null ? "" : info.platform);
        json.put(H1e7ab8b2._se_v1("").intern(), info.appId == null ? "" : info.appId);
        json.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        json.put(H1e7ab8b2._se_v1("").intern(), info.clientType == null ? "" : info.clientType);
        json.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + (info.screenInfo == null ? "" : info.screenInfo));
        json.put(H1e7ab8b2._se_v1("").intern(), info.channel == null ? "" : info.channel);
        json.put(H1e7ab8b2._se_v1("").intern(), info.buildNumber == null ? "" : info.buildNumber);
        json.put(H1e7ab8b2._se_v1("").intern(), info.osVersion == null ? "" : info.osVersion);
        json.put(H1e7ab8b2._se_v1("").intern(), info.extraInfo == null ? "" : info.extraInfo);
        json.put(H1e7ab8b2._se_v1("").intern(), DeviceInfo.getStringE());
        json.put(H1e7ab8b2._se_v1("").intern(), DeviceInfo.getStringF());
        // TextUtils.isEmpty maps both null and empty clientTag to an empty string.
        json.put(H1e7ab8b2._se_v1("").intern(), TextUtils.isEmpty(info.clientTag) ? "" : info.clientTag);
        json.put(H1e7ab8b2._se_v1("").intern(), PushConfig.deviceId == null ? "" : PushConfig.deviceId);
        String componentName = AppContextHolder.ComponentRegistry.getInstance().lookup(PushConfig.context).getName();
        if (!PushConstants.DEFAULT_COMPONENT_NAME.equals(componentName)) {
            json.put(H1e7ab8b2._se_v1("").intern(), componentName);
        }
        AppContextHolder.ComponentRegistry.getInstance();
        String processName = AppContextHolder.getProcessName(PushConfig.context);
        json.put(H1e7ab8b2._se_v1("").intern(), processName);
        boolean notificationsBlocked = EnvironmentChecker.areNotificationsBlocked(PushConfig.context);
        // Blocked notifications are written as 1, otherwise 0.
        json.put(H1e7ab8b2._se_v1("").intern(), !notificationsBlocked ? 0 : 1);
        // The preference defaults to an empty string when missing. replaceAll treats its first
        // argument as a regular expression and removes every match.
        String storedValue = PreferenceStore.getString(PushConfig.prefsKey, "").replaceAll(H1e7ab8b2._se_v1("").intern(), "");
        json.put(H1e7ab8b2._se_v1("").intern(), storedValue);
        JSONObject json2 = new JSONObject();
        json2.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        json2.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(info.timestamp));
        // The inner object is stored under an empty-string key in the outer object, beside the
        // timestamp written as a decimal string.
        json2.put("", json);
        return json2.toString();
    }
}
