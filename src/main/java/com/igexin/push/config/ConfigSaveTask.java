package com.igexin.push.config;

import com.igexin.push.task.DbTask;

/**
 * Writes a downloaded config text to the push database.
 */
public final class ConfigSaveTask extends DbTask {
    private final ConfigStore policy;
    private final String text;

    public ConfigSaveTask(ConfigStore policy, String text) {
        this.policy = policy;
        this.text = text;
    }

    @Override
    public final void execute() {
        policy.saveConfig(database, text);
    }
}
