package com.igexin.push.policy;

import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.PushConfig;

/**
 * Keeps the reconnect timing of the push connection: the policy giving the delay before the next
 * connect attempt and the step reached in its backoff ({@link PushConfig#reconnectDelay}).
 */
public final class ClockManager {

    /** Gives the delay before the next connect attempt. */
    public volatile DelayPolicy delayPolicy = new ReconnectDelay();
    /** Whether the polling timer may put the default backoff policy back in place. */
    public volatile boolean adjustable = true;
    /** A sync is pending (kept in the settings); the polling timer runs while it is. */
    public volatile boolean syncPending;
    /** When the server last answered a heartbeat. */
    public volatile long lastHeartbeatResponse;

    private ClockManager() {
    }

    /** The connection was dropped on purpose: restart the backoff and reconnect per the policy. */
    public final synchronized void reset() {
        PushConfig.reconnectDelay = 0L;
        if (adjustable && !(delayPolicy instanceof ReconnectDelay)) {
            delayPolicy = new ReconnectDelay();
        }
        ConnectionController.refreshTimer();
    }

    /** The network changed: the next attempt starts the backoff anew. */
    public final synchronized void refresh() {
        PushConfig.reconnectDelay = 0L;
    }

    /** The server answered a heartbeat: the connection works, the backoff starts anew. */
    public final synchronized void onHeartbeatResponse() {
        lastHeartbeatResponse = System.currentTimeMillis();
        PushConfig.reconnectDelay = 0L;
    }

    public static final class Holder {
        private static final ClockManager INSTANCE = new ClockManager();

        private Holder() {
        }

        public static ClockManager getInstance() {
            return INSTANCE;
        }
    }
}
