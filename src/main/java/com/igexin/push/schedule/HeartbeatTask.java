package com.igexin.push.schedule;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.connect.socket.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.core.storage.SaveSettingsTask;

import java.util.concurrent.TimeUnit;

public final class HeartbeatTask extends BaseTimerTask {

    public static final int TASK_ID = 0x80000007;
    private static final String TAG = "";

    private static HeartbeatTask instance;
    private long lastCheckTime;
    public long lastElapsedTime;

    private HeartbeatTask() {
        super(20 * 60 * 1000L, (byte) 0);
        periodic = true;
        lastCheckTime = System.currentTimeMillis();
        lastElapsedTime = SystemClock.elapsedRealtime();
    }

    private void setLastElapsedTime(long elapsed) {
        lastElapsedTime = elapsed;
    }

    public static synchronized HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void onTick() {
        super.onTick();
    }

    @Override
    public final void onStop() {
    }

    private void scheduleNext() {
        scheduleDelayed(PushConfig.reconnectDelay);
    }

    public final void scheduleDelayed(long millis) {
        CoreLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(millis)));
        schedule(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void execute() {
        PushDispatcher.getInstance();
        PushDispatcher.initServices();

        boolean inQuiet = EnvironmentChecker.inQuietHours(System.currentTimeMillis());
        boolean expired = EnvironmentChecker.isExpired();
        PushConfig.networkAvailable = EnvironmentChecker.isNetworkAvailable();

        CoreLogger.log(StringDecoder._se_v1("").intern() + PushConfig.networkAvailable
                + StringDecoder._se_v1("").intern() + PushConfig.connected
                + StringDecoder._se_v1("").intern() + PushConfig.sdkOn
                + StringDecoder._se_v1("").intern() + PushConfig.pushOn
                + StringDecoder._se_v1("").intern() + inQuiet
                + StringDecoder._se_v1("").intern() + expired);

        if (!PushConfig.networkAvailable || !PushConfig.sdkOn || !PushConfig.pushOn || PushConfig.connected
                || inQuiet || !expired) {
            Object[] o = new Object[0];
            CoreLogger.logFormat(StringDecoder._se_v1("").intern(), o);
            schedule(20 * 60 * 1000L, TimeUnit.MILLISECONDS);
            return;
        }

        if (!EnvironmentChecker.isAfterFixedDate() && TextUtils.isEmpty(PushConfig.clientId)) {
            schedule(15 * 60 * 1000L, TimeUnit.MILLISECONDS);
            Object[] o3 = new Object[0];
            CoreLogger.logFormat(StringDecoder._se_v1("").intern(), o3);
            return;
        }

        Object[] o4 = new Object[0];
        CoreLogger.logFormat(StringDecoder._se_v1("").intern(), o4);

        long now = System.currentTimeMillis();
        long diff = now - lastCheckTime;

        if (diff < 2500) {
            PushConfig.quickRunCount = PushConfig.quickRunCount + 1;
        }

        // too many runs in a short time: reset the stored identity
        if (PushConfig.quickRunCount > 30 && Math.abs(SystemClock.elapsedRealtime() - lastElapsedTime) < 72000.0) {
            PushSettingsDb.getInstance();
            CoreLogger.log(PushSettingsDb.LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientId);
            PushConfig.identity = null;
            PushSettingsDb.generateUniqueId();

            PushSettingsDb db = PushSettingsDb.getInstance();
            String identity = PushConfig.identity;
            TaskScheduler scheduler = TaskScheduler.getInstance();
            SaveSettingsTask task = new SaveSettingsTask(db, identity);
            scheduler.submit(task, false, true);

            PushSettingsDb.getInstance().clearIdentity();

            PushConfig.quickRunCount = 0;
            getInstance().lastElapsedTime = SystemClock.elapsedRealtime();
        }

        lastCheckTime = System.currentTimeMillis();
        ConnectionManager.getInstance();
        ConnectionManager.connect();
        schedule(30 * 60 * 1000L, TimeUnit.MILLISECONDS);
    }
}
