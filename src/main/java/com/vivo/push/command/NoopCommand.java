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
    public final void save(BundleWrapper title) {
    }

    @Override
    public final void restore(BundleWrapper title) {
    }

    public final boolean isFlag() {
        return this.flag;
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
