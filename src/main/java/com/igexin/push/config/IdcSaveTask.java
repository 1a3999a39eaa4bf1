package com.igexin.push.config;

import com.igexin.push.task.DbTask;

/**
 * Writes a downloaded IDC address list (a JSON array text) to the push database.
 */
public final class IdcSaveTask extends DbTask {
    private final ConfigStore policy;
    private final String text;

    public IdcSaveTask(ConfigStore policy, String text) {
        this.policy = policy;
        this.text = text;
    }

    @Override
    public final void execute() {
        policy.saveIdc(database, text);
    }
}
