package com.getui.gtc.dim;

/** Whether a device-info request may read the system (call its collector) or only the cache. */
public enum AllowSysCall {
    /** The value may be read from the system when the cache has no valid one. */
    ALL_ALLOW,
    /** Only cached values are handed out. */
    NOT_ALLOW;

    public boolean allowed() {
        return this == ALL_ALLOW;
    }
}
