package com.huawei.updatesdk.service.appmgr.bean;

import org.json.JSONObject;

/**
 * An update the server offers: the version, where to download it, its size and hash, and the country of
 * the server that serves it.
 */
public class ApkUpgradeInfo {
    private final JSONObject json;

    public ApkUpgradeInfo(JSONObject json) {
        this.json = json;
    }

    public int getVersionCode() {
        return json.optInt("versionCode");
    }

    public String getDownloadUrl() {
        return json.optString("downUrl");
    }

    public long getSize() {
        return json.optLong("size");
    }

    public String getHash() {
        return json.optString("sha256");
    }

    public String getCountry() {
        return json.optString("country");
    }
}
