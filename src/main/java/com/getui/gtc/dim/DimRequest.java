package com.getui.gtc.dim;

/**
 * A request for one device-info item: its key, how old a cached value may be (milliseconds;
 * 0: a cached value is not used) and whether the system may be read for it.
 */
public final class DimRequest {
    private final String key;
    private final long ramCacheValidTime;
    private final long storageCacheValidTime;
    private final AllowSysCall allowSysCall;
    private final boolean useExpiredCacheForReserve;

    private DimRequest(Builder builder) {
        this.key = builder.key;
        this.ramCacheValidTime = builder.ramCacheValidTime;
        this.storageCacheValidTime = builder.storageCacheValidTime;
        this.allowSysCall = builder.allowSysCall;
        this.useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
    }

    public String getKey() {
        return key;
    }

    public long getRamCacheValidTime() {
        return ramCacheValidTime;
    }

    public long getStorageCacheValidTime() {
        return storageCacheValidTime;
    }

    public AllowSysCall getAllowSysCall() {
        return allowSysCall;
    }

    /** Whether a kept value of any age is handed out when no valid one can be had. */
    public boolean isUseExpiredCacheForReserve() {
        return useExpiredCacheForReserve;
    }

    public static final class Builder {
        private String key;
        private long ramCacheValidTime = Long.MAX_VALUE;
        private long storageCacheValidTime = Long.MAX_VALUE;
        private AllowSysCall allowSysCall = AllowSysCall.ALL_ALLOW;
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            this.ramCacheValidTime = millis;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allowSysCall) {
            this.allowSysCall = allowSysCall;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            if (key == null) {
                throw new IllegalStateException("DimRequest needs a key");
            }
            return new DimRequest(this);
        }
    }
}
