package com.igexin.push.core.storage;

import com.igexin.push.task.DbTask;

/**
 * Writes the device id made anew (after the identity was reset) to the push settings.
 */
public final class SaveSettingsTask extends DbTask {
    private final String deviceId;

    /**
     * @param settings the settings store the value belongs to
     */
    public SaveSettingsTask(PushSettingsDb settings, String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final void execute() {
        PushSettingsDb.saveString(database, PushSettingsDb.KEY_DEVICE_ID, deviceId);
    }
}
