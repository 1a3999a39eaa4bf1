/*
 * Computes the wait in milliseconds before the next reconnect attempt. As a side effect it
 * refreshes PushConfig.networkAvailable, which ConnectionPolicy reads when building packets.
 */
package com.igexin.push.policy;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.core.PushConfig;

public final class ReconnectDelay implements DelayPolicy {
    public static final String EMPTY = "";

    @Override
    public final long nextDelay() {
        boolean quiet = EnvironmentChecker.inQuietHours(System.currentTimeMillis());
        boolean expired = EnvironmentChecker.isExpired();

        // This is written before the log line and the check below, so both see the current network
        // state.
        PushConfig.networkAvailable = EnvironmentChecker.isNetworkAvailable();
        CoreLogger.print(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.serviceEnabled).append(StringDecryptor._se_v1("").intern()).append(PushConfig.pushEnabled).append(StringDecryptor._se_v1("").intern()).append(quiet).append(StringDecryptor._se_v1("").intern()).append(expired).append(StringDecryptor._se_v1("").intern()).append(PushConfig.networkAvailable).toString());

        // Backoff grows only when network, service and push are all on, the time is outside quiet
        // hours, and EnvironmentChecker.isExpired is true.
        if (PushConfig.networkAvailable && PushConfig.serviceEnabled && PushConfig.pushEnabled && !quiet && expired) {
            // grow the delay stepwise, capped at 20 minutes
            PushConfig.reconnectDelay = PushConfig.reconnectDelay <= 0 ? 1 : PushConfig.reconnectDelay + (PushConfig.reconnectDelay <= 300 ? 150 : (PushConfig.reconnectDelay <= 10000 ? 500 : (PushConfig.reconnectDelay <= 30000 ? 1500 : 120000)));
            // Trace from 0: 1, 151, 301, 801 and so on. From 30001 the next value is 150001, and
            // 1150000 would become 1270000, which is clamped to 1200000.
            if (PushConfig.reconnectDelay > 20 * 60 * 1000) {
                PushConfig.reconnectDelay = 20 * 60 * 1000;
            }
            long delay = PushConfig.reconnectDelay;
            CoreLogger.print(StringDecryptor._se_v1("").intern() + String.valueOf(delay));
            return delay;
        }

        Object[] args = new Object[]{};
        CoreLogger.log(StringDecryptor._se_v1("").intern(), args);
        // If any condition fails, the method returns the 20-minute maximum and leaves
        // PushConfig.reconnectDelay unchanged.
        return 20 * 60 * 1000;
    }
}
