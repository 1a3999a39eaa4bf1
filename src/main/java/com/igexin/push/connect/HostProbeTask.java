package com.igexin.push.connect;

import java.util.concurrent.Callable;

/**
 * Probes one host of the host list and reports the result to its provider.
 */
public class HostProbeTask extends SocketChecker {

    /** Whether the host belongs to the list of the primary (wifi) channel. */
    public boolean primary;

    public final void setProvider(ProbeResultListener provider) {
        setListener(provider);
    }

    /** A new probe of this task's host, to be run on the probe pool. */
    public final Callable newRunnable() {
        return new ConnectCallable(this);
    }
}
