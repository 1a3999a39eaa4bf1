package com.igexin.push.core;

import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.config.NetworkConfig;
import com.igexin.util.log.CoreLogger;

import java.util.concurrent.TimeUnit;

/**
 * State of the push service's connection, and the keep-alive interval that goes with it.
 */
public final class PushStateManager {

    /** Keep-alive interval when the config sets none for the channel. */
    public static final long DEFAULT_KEEP_ALIVE_MS = TimeUnit.MINUTES.toMillis(5);

    public enum PushState {
        STARTED,
        CONNECTING,
        ALIVE,
        STOPPED
    }

    private static final PushStateManager INSTANCE = new PushStateManager();

    private volatile PushState state = PushState.STOPPED;
    private volatile long stateTime;

    private PushStateManager() {
    }

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    public final synchronized void setState(PushState newState) {
        if (newState != state) {
            CoreLogger.log(PushStateManager.class.getSimpleName() + "|" + state + " -> " + newState);
            state = newState;
            stateTime = System.currentTimeMillis();
        }
    }

    public final PushState getState() {
        return state;
    }

    /** When the state last changed. */
    public final long getStateTime() {
        return stateTime;
    }

    /** Milliseconds between keep-alives: the interval the config sets for the current channel. */
    public final long getKeepAliveInterval() {
        int seconds = EnvironmentChecker.isWifiConnected()
                ? NetworkConfig.primaryInterval : NetworkConfig.secondaryInterval;
        return seconds > 0 ? TimeUnit.SECONDS.toMillis(seconds) : DEFAULT_KEEP_ALIVE_MS;
    }
}
