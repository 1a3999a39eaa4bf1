/*
 * Carries one int status under command code 2011 and reports itself as internal. A packet lacking
 * the status reads as 0, the same as the constructor default.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.PushCommand;

public final class StatusCommand extends PushCommand
{
    private int status;

    public StatusCommand()
    {
        super(2011);
        this.status = 0;
    }

    @Override
    public final String toString()
    {
        return H1e7ab8b2._se_v1("").intern();
    }

    /**
     * Returns true whatever the status, so every instance is flagged internal.
     */
    @Override
    public final boolean isInternal()
    {
        return true;
    }

    @Override
    public final void writeTo(PacketBuffer packet)
    {
        packet.putInt(H1e7ab8b2._se_v1("").intern(), this.status);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        this.status = packet.getInt(H1e7ab8b2._se_v1("").intern(), 0);
    }

    public final int getStatus()
    {
        return this.status;
    }
}
