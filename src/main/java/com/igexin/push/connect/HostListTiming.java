package com.igexin.push.connect;

import java.util.concurrent.TimeUnit;

/**
 * Timing and codes of the host list: how long a probed address and the saved list stay valid,
 * how often the list is refreshed, the network channels and the probe results.
 */
public final class HostListTiming {

    public static final long VALIDITY_MS = TimeUnit.HOURS.toMillis(1);

    public static final long CACHE_DURATION = TimeUnit.HOURS.toMillis(1);

    public static final long INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    private HostListTiming() {
    }

    public static final class ChannelType {
        public static final int WIFI = 1;
        public static final int MOBILE = 2;
        public static final int PRIMARY = WIFI;
        public static final int SECONDARY = MOBILE;

        private ChannelType() {
        }
    }

    public static final class Result {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 2;

        private Result() {
        }
    }
}
