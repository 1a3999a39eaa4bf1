/*
 * Command with code 2016 that carries two limits, a maximum count and a maximum size, after the
 * BaseCommand fields. The limits are only filled by restore.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class ConfigCommand extends BaseCommand {
    /**
     * Both limits start at -1 on a fresh instance, but restore defaults a missing key to 1. An
     * instance restored from a bundle without these keys therefore reports 1, not -1.
     */
    private int maxCount = -1;
    private int maxSize = -1;

    public ConfigCommand() {
        super(2016);
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putInt(H1e7ab8b2._se_v1("").intern(), this.maxCount);
        data.putInt(H1e7ab8b2._se_v1("").intern(), this.maxSize);
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        this.maxCount = data.getInt(H1e7ab8b2._se_v1("").intern(), 1);
        this.maxSize = data.getInt(H1e7ab8b2._se_v1("").intern(), 1);
    }

    public final int getMaxSize() {
        return this.maxSize;
    }
}
