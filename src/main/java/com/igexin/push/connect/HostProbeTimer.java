package com.igexin.push.connect;

import com.igexin.push.schedule.BaseTimerTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-shot timer that probes the host list again once its saved ranking has run out.
 */
public final class HostProbeTimer extends BaseTimerTask {

    public static final int TASK_ID = 20150608;
    /** Set while a refresh of the host list is pending. */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private static HostProbeTimer instance;

    private HostProbeTimer() {
        super(HostListTiming.CACHE_DURATION, (byte) 0);
    }

    public static synchronized HostProbeTimer getInstance() {
        if (instance == null) {
            instance = new HostProbeTimer();
        }
        return instance;
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void execute() {
        running.set(false);
        ConnectionManager.getInstance().getActiveHandler().startTasks();
        finishTask();
    }
}
