/*
 * Command with code 7 that carries a topic, an integer level and an enabled flag after the
 * BaseCommand fields. The values are set through the setters before save, or filled by restore.
 * save writes the fields in the order topic, level, enabled, and restore reads them back in that
 * same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class SwitchCommand extends BaseCommand {
    /**
     * Defaults of false and 0 match what restore falls back to for level, so a fresh instance and
     * one restored without a level key agree on level 0.
     */
    private boolean enabled = false;
    private int level = 0;
    private String topic;

    public SwitchCommand() {
        super(7);
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.topic);
        data.putInt(H1e7ab8b2._se_v1("").intern(), this.level);
        data.putBoolean(H1e7ab8b2._se_v1("").intern(), this.enabled);
    }

    public final String getTopic() {
        return this.topic;
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        this.topic = data.getString(H1e7ab8b2._se_v1("").intern());
        // A missing level key restores as 0, the same as the field initializer.
        this.level = data.getInt(H1e7ab8b2._se_v1("").intern(), 0);
        // getBoolean is called without a default, so a missing key yields whatever BundleWrapper
        // returns in that case.
        this.enabled = data.getBoolean(H1e7ab8b2._se_v1("").intern());
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
