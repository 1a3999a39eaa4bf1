package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.DbTask;

/**
 * Writes the time of the last sync ({@link PushConfig#lastSyncTime}) to the push settings.
 */
public final class SettingsSyncTask extends DbTask {
    private final long lastSyncTime;

    /**
     * Takes the time as it is now.
     *
     * @param settings the settings store the value belongs to
     */
    public SettingsSyncTask(PushSettingsDb settings) {
        this.lastSyncTime = PushConfig.lastSyncTime;
    }

    @Override
    public final void execute() {
        PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_SYNC_TIME, String.valueOf(lastSyncTime));
    }
}
