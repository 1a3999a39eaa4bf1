package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/**
 * Host list of the push connection on the wifi channel, loaded from the saved primary channel state.
 */
public final class XfrCustomManager extends XfrListManager {

    private static XfrCustomManager instance;
    private XfrProvider provider;

    private XfrCustomManager() {
        super(PushConfig.primaryChannelState, PushConfig.primaryChannelInfo);
    }

    public static synchronized XfrCustomManager getInstance() {
        if (instance == null) {
            instance = new XfrCustomManager();
        }
        return instance;
    }

    @Override
    public final int getChannel() {
        return XfrTiming.ChannelType.WIFI;
    }

    @Override
    public final synchronized XfrProvider getProvider() {
        // also called while the list is loaded in the constructor
        if (provider == null) {
            provider = new XfrProbeListener(this);
        }
        return provider;
    }
}
