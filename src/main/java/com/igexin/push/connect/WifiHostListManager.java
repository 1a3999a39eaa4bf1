package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/**
 * Host list of the push connection on the wifi channel, loaded from the saved primary channel state.
 */
public final class WifiHostListManager extends HostListManager {

    private static WifiHostListManager instance;
    private ProbeResultListener provider;

    private WifiHostListManager() {
        super(PushConfig.primaryChannelState, PushConfig.primaryChannelInfo);
    }

    public static synchronized WifiHostListManager getInstance() {
        if (instance == null) {
            instance = new WifiHostListManager();
        }
        return instance;
    }

    @Override
    public final int getChannel() {
        return HostListTiming.ChannelType.WIFI;
    }

    @Override
    public final synchronized ProbeResultListener getProvider() {
        // also called while the list is loaded in the constructor
        if (provider == null) {
            provider = new HostProbeListener(this);
        }
        return provider;
    }
}
