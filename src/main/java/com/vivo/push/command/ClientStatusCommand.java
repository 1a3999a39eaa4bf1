/*
 * Command with code 101 and no payload. Its save and restore neither call the parent nor touch the
 * bundle, so nothing is written or read for it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class ClientStatusCommand extends PushCommand {
    public ClientStatusCommand() {
        super(101);
    }

    @Override
    public final void save(BundleWrapper data) {
    }

    @Override
    public final void restore(BundleWrapper data) {
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
