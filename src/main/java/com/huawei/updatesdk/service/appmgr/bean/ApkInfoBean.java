/*
 * Parses the config answer: first the base rtnCode, then an optional configInfo object whose
 * serverAddress becomes the ConfigInfo.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.BeanBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update server's answer to a config request.
 */
public class ApkInfoBean extends BeanBase {
    private ConfigInfo configInfo;

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        JSONObject config = json.optJSONObject("configInfo");
        // A missing configInfo leaves null, while a configInfo without serverAddress makes
        // getString throw JSONException.
        configInfo = config == null ? null : new ConfigInfo(config.getString("serverAddress"));
    }
}
