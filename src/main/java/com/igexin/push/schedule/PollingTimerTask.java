package com.igexin.push.schedule;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.config.NetworkConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.policy.ClockManager;
import com.igexin.push.policy.DelayPolicy;
import com.igexin.push.policy.ReconnectDelay;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTimerTask extends BaseTimerTask {

    public static final int TASK_ID = 20160629;
    public static final long WEEK_INTERVAL = 7 * 24 * 60 * 60 * 1000L;

    private AtomicBoolean started;
    private long interval;
    private static final String TAG = "PollingTimerTask";

    public PollingTimerTask() {
        super(WEEK_INTERVAL, (byte) 0);
        periodic = true;
        interval = NetworkConfig.pollingInterval;
        started = new AtomicBoolean(false);
    }

    private void scheduleDelay(long millis) {
        schedule(millis, TimeUnit.MILLISECONDS);
    }

    private static PollingTimerTask getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public final void execute() {
        schedule(interval, TimeUnit.MILLISECONDS);

        long currentTime = System.currentTimeMillis();
        boolean inQuiet = EnvironmentChecker.inQuietHours(currentTime);

        if (!PushConfig.connected && PushConfig.networkAvailable && PushConfig.sdkOn && PushConfig.pushOn
                && !inQuiet && EnvironmentChecker.isExpired()) {
            Object[] args = new Object[0];
            CoreLogger.logFormat(StringDecoder._se_v1("").intern(), args);

            ClockManager clock = ClockManager.Holder.getInstance();

            if (clock.adjustable) {
                DelayPolicy policy = clock.delayPolicy;
                if (policy != null && !(policy instanceof ReconnectDelay)) {
                    clock.delayPolicy = new ReconnectDelay();
                }
            }

            PushConfig.reconnectDelay = 100L;
            HeartbeatTask.getInstance().scheduleDelayed(PushConfig.reconnectDelay);
        }
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    public final void start() {
        if (!started.get()) {
            TaskScheduler.getInstance().submit(this, false, true);
            started.set(true);
        }
        scheduleDelay(interval);
    }

    public final void scheduleWeekly() {
        schedule(WEEK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    public static final class SingletonHolder {
        private static final PollingTimerTask INSTANCE = new PollingTimerTask();

        private SingletonHolder() {
        }

        public static PollingTimerTask getInstance() {
            return INSTANCE;
        }
    }
}
