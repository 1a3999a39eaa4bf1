package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/**
 * Host list of the push connection on the mobile channel, loaded from the saved secondary channel state.
 */
public final class XfrDefaultManager extends XfrListManager {

    private static XfrDefaultManager instance;
    private XfrProvider provider;

    private XfrDefaultManager() {
        super(PushConfig.secondaryChannelState, PushConfig.secondaryChannelInfo);
    }

    public static synchronized XfrDefaultManager getInstance() {
        if (instance == null) {
            instance = new XfrDefaultManager();
        }
        return instance;
    }

    @Override
    public final int getChannel() {
        return XfrTiming.ChannelType.MOBILE;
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
