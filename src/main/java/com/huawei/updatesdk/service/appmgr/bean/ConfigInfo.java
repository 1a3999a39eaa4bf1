package com.huawei.updatesdk.service.appmgr.bean;

/**
 * The client config the update server hands out: the address to use.
 */
public class ConfigInfo {
    private final String serverAddress;

    public ConfigInfo(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
