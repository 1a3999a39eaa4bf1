package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.BeanBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update server's answer to an app update check: the update offered, if any.
 */
public class AppInfoBean extends BeanBase {
    private ApkUpgradeInfo upgradeInfo;

    public ApkUpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        JSONObject info = json.optJSONObject("upgradeInfo");
        upgradeInfo = info == null ? null : new ApkUpgradeInfo(info);
    }
}
