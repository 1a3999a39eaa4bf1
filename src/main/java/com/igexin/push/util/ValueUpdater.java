package com.igexin.push.util;

import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.NetworkConfig;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.util.log.CoreLogger;

/** Sets the answer timeout the app asks for ({@link NetworkConfig#timeout}) and, on request, keeps it. */
public final class ValueUpdater {
    private static final String TAG = "ValueUpdater|";

    private ValueUpdater() {
    }

    /**
     * Sets the timeout to {@code seconds}; a value below 0 is taken as 0 (the caller's default).
     * With {@code persist} the value is written to the push database.
     */
    public static void update(int seconds, boolean persist) {
        int value = Math.max(seconds, 0);
        CoreLogger.log(TAG + "timeout " + NetworkConfig.timeout + " -> " + value);
        NetworkConfig.timeout = value;
        if (persist) {
            TaskScheduler.getInstance().schedule(
                    new ConfigManager.SaveTimeoutTask(ConfigManager.getInstance()), false, true);
        }
    }
}
