package com.igexin.push.schedule;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.dispatch.PushDispatcher;

import java.util.concurrent.TimeUnit;

public final class KeepAliveTask extends BaseTimerTask {

    public static final int TASK_ID = 0x80000006;
    private static final String TAG = "";

    private static KeepAliveTask instance;

    public KeepAliveTask() {
        super(PushStateManager.getInstance().getKeepAliveInterval(), (byte) 0);
        this.periodic = true;
    }

    public static KeepAliveTask getInstance() {
        if (instance == null) {
            instance = new KeepAliveTask();
        }
        return instance;
    }

    private static void init() {
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void onTick() {
        super.onTick();
        if (!cancelled) {
            scheduleNext();
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void execute() {
        PushDispatcher.getInstance();
        PushDispatcher.initServices();

        PushConfig.lastKeepAliveTime = System.currentTimeMillis();

        if (PushConfig.connected) {
            System.currentTimeMillis();
            Object[] objArr = new Object[0];
            CoreLogger.logFormat(StringDecoder._se_v1("").intern(), objArr);
            PushDispatcher.getInstance();
            PushDispatcher.sendRequest();
            return;
        }

        Object[] objArr2 = new Object[0];
        CoreLogger.logFormat(StringDecoder._se_v1("").intern(), objArr2);
        scheduleNext();
    }

    public final void scheduleNext() {
        schedule(PushStateManager.getInstance().getKeepAliveInterval(), TimeUnit.MILLISECONDS);
    }

}
