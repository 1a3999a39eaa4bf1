package com.igexin.push.core.storage;

import com.igexin.push.task.DbTask;

/**
 * Writes the IMEI just read to the push settings.
 */
public final class ImeiSaveTask extends DbTask {
    private final String imei;

    /**
     * @param settings the settings store the value belongs to
     */
    public ImeiSaveTask(PushSettingsDb settings, String imei) {
        this.imei = imei;
    }

    @Override
    public final void execute() {
        PushSettingsDb.saveString(database, PushSettingsDb.KEY_IMEI, imei);
    }
}
