/*
 * Command with code 12 that carries an ack count and a resend count after the BaseCommand fields.
 * There are no setters, so the values come only from restore.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class IntPairCommand extends BaseCommand {
    private int ackCount = -1;
    private int resendCount = -1;

    public IntPairCommand() {
        super(12);
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putInt(H1e7ab8b2._se_v1("").intern(), this.ackCount);
        data.putInt(H1e7ab8b2._se_v1("").intern(), this.resendCount);
    }

    public final int getAckCount() {
        return this.ackCount;
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        // The current field values are passed as defaults, so a missing key leaves that count
        // unchanged. On a fresh instance it stays -1.
        this.ackCount = data.getInt(H1e7ab8b2._se_v1("").intern(), this.ackCount);
        this.resendCount = data.getInt(H1e7ab8b2._se_v1("").intern(), this.resendCount);
    }

    public final int getResendCount() {
        return this.resendCount;
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
