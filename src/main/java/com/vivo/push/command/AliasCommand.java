/*
 * Serializes a single alias string to and from a PacketBuffer under command code 2008. Either
 * constructor sets that code, and readFrom replaces whatever alias the instance held with the
 * value read from the packet.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.PushCommand;

public final class AliasCommand extends PushCommand
{
    private String alias;

    public AliasCommand()
    {
        super(2008);
    }

    public AliasCommand(String alias)
    {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final String toString()
    {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public final void writeTo(PacketBuffer packet)
    {
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.alias);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        this.alias = packet.getString(H1e7ab8b2._se_v1("").intern());
    }
}
