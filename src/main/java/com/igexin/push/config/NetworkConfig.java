package com.igexin.push.config;

import java.util.concurrent.TimeUnit;

/**
 * Network settings of the push service, as the downloaded config and the app set them.
 */
public final class NetworkConfig {

    /** Seconds to wait for the answer to a packet sent in sync mode; 0 or less: the caller's default. */
    public static volatile int timeout;
    /** Largest body (KB) an HTTP upload may have. */
    public static volatile int uploadLimitKb = 1024;
    /** Milliseconds between the polling timer's checks of the connection. */
    public static volatile long pollingInterval = TimeUnit.MINUTES.toMillis(20);
    /** Keep-alive interval (seconds) on the primary (wifi) channel; 0: the default. */
    public static volatile int primaryInterval;
    /** Keep-alive interval (seconds) on the secondary (mobile) channel; 0: the default. */
    public static volatile int secondaryInterval;

    /** How often a pending message is sent in all before it is given up. */
    public static volatile int maxRetryCount = 3;

    /** Whether the device-info cache file may be written. */
    public static volatile boolean enabled = true;
    /** How the installed-package list is read when the plain read gives nothing (0: not at all; 2, 4: by that way). */
    public static volatile int packageListMode;
    /** Brands (separated as the config gives them, any case) the brand checks apply to. */
    public static volatile String brands = "";

    /** Switches of the app calls the config may turn off (all on by default). */
    public static volatile boolean allowUpstreamMessage = true;
    public static volatile boolean allowUriFeedback = true;
    public static volatile boolean allowSilentTime = true;
    public static volatile boolean allowPrimaryInterval = true;
    public static volatile boolean allowSecondaryInterval = true;
    public static volatile boolean allowCustomMessage = true;
    public static volatile boolean allowMessageFeedback = true;
    /** Interval of the polling timer the config asks for; 0: the polling timer is not started on request. */
    public static volatile int retryInterval;

    private NetworkConfig() {
    }
}
