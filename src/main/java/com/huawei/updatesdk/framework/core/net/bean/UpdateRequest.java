package com.huawei.updatesdk.framework.core.net.bean;

import com.huawei.updatesdk.service.bean.TaskRequest;

/**
 * A request to the update server at the address set for all requests.
 */
public abstract class UpdateRequest extends TaskRequest {
    private static volatile String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    @Override
    public String getUrl() {
        return serverUrl;
    }
}
