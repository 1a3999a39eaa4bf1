package com.igexin.push.connect;

/**
 * Takes the probe results of a host list: a probed host is ranked again and the list is saved.
 */
final class HostProbeListener implements ProbeResultListener {

    private final HostListManager manager;

    HostProbeListener(HostListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(int result, CachedHost host) {
        if (host instanceof HostEntry) {
            // a failed probe has reset the host: it ranks last
            manager.addEntry((HostEntry) host);
        }
        if (result == HostListTiming.Result.SUCCESS) {
            manager.scheduleSave();
        }
    }
}
