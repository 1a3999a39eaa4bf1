/*
 * Adds a long sequence and an int mode after KeyedCommand's fields under command code 20. The
 * sequence uses -1 as its unset marker: the constructor starts there, readFrom keeps the current
 * value when the packet lacks one, and getSequenceString turns -1 into null.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;

public final class SequenceCommand extends KeyedCommand
{
    private long sequence;
    private int mode;

    public SequenceCommand()
    {
        super(20);
        this.sequence = -1L;
    }

    @Override
    public final String toString()
    {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public final void writeTo(PacketBuffer packet)
    {
        super.writeTo(packet);
        packet.putLong(H1e7ab8b2._se_v1("").intern(), this.sequence);
        packet.putInt(H1e7ab8b2._se_v1("").intern(), this.mode);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
        this.sequence = packet.getLong(H1e7ab8b2._se_v1("").intern(), this.sequence);
        this.mode = packet.getInt(H1e7ab8b2._se_v1("").intern(), 0);
    }

    public final String getSequenceString()
    {
        // For example a sequence of 42 yields "42", while -1 yields null.
        if(this.sequence != -1L)
        {
            return String.valueOf(this.sequence);
        }

        return null;
    }

    public final long getSequence()
    {
        return this.sequence;
    }
}
