package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.DbTask;

/**
 * Writes the time the next time sync is due ({@link PushConfig#syncTime}) to the push settings.
 */
public final class SyncTimeSaveTask extends DbTask {
    private final long syncTime;

    /**
     * Takes the time as it is now.
     *
     * @param settings the settings store the value belongs to
     */
    public SyncTimeSaveTask(PushSettingsDb settings) {
        this.syncTime = PushConfig.syncTime;
    }

    @Override
    public final void execute() {
        PushSettingsDb.saveString(database, PushSettingsDb.KEY_SYNC_TIME, String.valueOf(syncTime));
    }
}
