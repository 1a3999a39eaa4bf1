package com.igexin.push.connect;

/**
 * Takes the probe results of a host list: a probed host is ranked again and the list is saved.
 */
final class XfrProbeListener implements XfrProvider {

    private final XfrListManager manager;

    XfrProbeListener(XfrListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(int result, CachedHost host) {
        if (host instanceof XfrEntry) {
            // a failed probe has reset the host: it ranks last
            manager.addEntry((XfrEntry) host);
        }
        if (result == XfrTiming.Result.SUCCESS) {
            manager.scheduleSave();
        }
    }
}
