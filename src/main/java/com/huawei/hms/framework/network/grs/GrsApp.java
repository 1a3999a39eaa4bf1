package com.huawei.hms.framework.network.grs;

/**
 * App-wide GRS settings: the name of the app's local route config in its assets.
 */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private volatile String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return appConfigName;
    }

    public void setAppConfigName(String appConfigName) {
        this.appConfigName = appConfigName;
    }
}
