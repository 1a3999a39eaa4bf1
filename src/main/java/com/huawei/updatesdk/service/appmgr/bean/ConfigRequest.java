package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.UpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the update server for the client config, sending what the client knows locally.
 */
public class ConfigRequest extends UpdateRequest {
    private final String localInfo;

    public ConfigRequest(String localInfo) {
        this.localInfo = localInfo;
    }

    @Override
    public String getMethod() {
        return "client.getConfig";
    }

    @Override
    public String getBody() {
        try {
            return new JSONObject().put("method", getMethod()).put("localInfo", localInfo).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
