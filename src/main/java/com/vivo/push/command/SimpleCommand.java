/*
 * Uses command code 6 with only BaseCommand's content and value; writeTo and readFrom just
 * delegate, so the wire format matches BaseCommand exactly.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;

public final class SimpleCommand extends BaseCommand
{
    public SimpleCommand()
    {
        super(6);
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
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
    }
}
