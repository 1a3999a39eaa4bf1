package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/**
 * Host list of the push connection on the mobile channel, loaded from the saved secondary channel state.
 */
public final class MobileHostListManager extends HostListManager {

    private static MobileHostListManager instance;
    private ProbeResultListener provider;

    private MobileHostListManager() {
        super(PushConfig.secondaryChannelState, PushConfig.secondaryChannelInfo);
    }

    public static synchronized MobileHostListManager getInstance() {
        if (instance == null) {
            instance = new MobileHostListManager();
        }
        return instance;
    }

    @Override
    public final int getChannel() {
        return HostListTiming.ChannelType.MOBILE;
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
