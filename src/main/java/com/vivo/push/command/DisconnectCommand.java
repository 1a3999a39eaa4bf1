/*
 * Command with code 9 that adds no fields. Its save and restore only delegate to BaseCommand, so
 * the bundle holds just the parent's data.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class DisconnectCommand extends BaseCommand {
    public DisconnectCommand() {
        super(9);
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
