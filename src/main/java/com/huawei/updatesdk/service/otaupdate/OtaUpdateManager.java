package com.huawei.updatesdk.service.otaupdate;

import java.util.Locale;

/**
 * The state of the update check: the server address (the service country) in use.
 */
public final class OtaUpdateManager {
    private static final OtaUpdateManager INSTANCE = new OtaUpdateManager();

    private volatile String serverAddress;

    public static OtaUpdateManager getInstance() {
        return INSTANCE;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    // The country of the device's locale.
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
