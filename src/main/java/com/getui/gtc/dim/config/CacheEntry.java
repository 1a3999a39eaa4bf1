package com.getui.gtc.dim.config;

/**
 * A cached value with the time it was stored (milliseconds since the epoch).
 */
public final class CacheEntry {
    public final Object value;
    public final long timestamp;

    public CacheEntry(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
