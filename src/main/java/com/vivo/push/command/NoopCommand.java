/*
 * Command with code 0 and an empty payload, constructible only from this package or from
 * subclasses. Its save and restore do nothing. flag is private and nothing here assigns it, so
 * isFlag always returns false.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class NoopCommand extends PushCommand {
    private boolean flag;

    protected NoopCommand() {
        super(0);
    }

    @Override
    public final void save(BundleWrapper data) {
    }

    @Override
    public final void restore(BundleWrapper data) {
    }

    public final boolean isFlag() {
        return this.flag;
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
