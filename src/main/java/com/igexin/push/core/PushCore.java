package com.igexin.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.connect.socket.ConnectionManager;
import com.igexin.connect.socket.NetHandler;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.storage.PushDbManager;
import com.igexin.push.policy.codec.PushStatus;
import com.igexin.push.schedule.PollingTimerTask;
import com.igexin.scheduler.TaskScheduler;

/** The push service's core: one instance, reached under the names its callers use. */
public final class PushCore {
    public static final PushCore instance = new PushCore();
    public static final PushCore sessionManager = instance;

    private PushCore() {
    }

    /** The push connection: sends the client's packets, connects and disconnects. */
    public final ConnectionController connection = new ConnectionController();

    /** The push database. */
    public final PushDbManager provider = PushDbManager.getInstance();

    /** Handler of the push connection's messages, on its own thread. */
    public final Handler handler = newConnectionHandler();

    private static Handler newConnectionHandler() {
        HandlerThread thread = new HandlerThread("push-connection");
        thread.start();
        return new NetHandler(thread.getLooper());
    }

    /** Starts the push service: the scheduler, the connection's packet handler and timers, the host list refresh. */
    public final void start() {
        init();
        ConnectionManager.init();
        com.igexin.push.connect.ConnectionManager.start();
    }

    /** The host list moved back to its first host: the session is dropped before reconnecting. */
    public final void handleReset() {
        PushConfig.loggedIn = false;
        PushStatus.state = -1;
    }

    /** Schedules the polling timer that wakes the connection up, and notes whether it is scheduled. */
    public final void scheduleWakeup() {
        PollingTimerTask timer = PollingTimerTask.SingletonHolder.getInstance();
        PushConfig.wakeupScheduled = TaskScheduler.getInstance().schedule(timer, false, true);
    }

    public static PushCore getInstance() {
        return instance;
    }

    public final PushCore get() {
        return this;
    }

    public static void setActive(boolean active) {
        PushConfig.active = active;
    }

    /** Makes sure the settings have their context before a caller reads the session. */
    public final void init() {
        if (PushConfig.context == null) {
            PushConfig.context = AppContextHolder.context;
        }
    }

    public static String getSessionId() {
        return PushConfig.sessionToken;
    }
}
