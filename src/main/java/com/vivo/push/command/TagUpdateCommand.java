/*
 * Command carrying a key and a list of string items, typed 2004 when add is true and 2005
 * otherwise. writeTo and readFrom handle the base fields first and the item list second, so both
 * must keep that order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;

import java.util.ArrayList;

public final class TagUpdateCommand extends CommandBase
{
    private ArrayList<String> items;

    public TagUpdateCommand(boolean add, String key, ArrayList<String> items)
    {
        super(add ? 2004 : 2005, key);
        this.items = items;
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
        packet.putSerializable(H1e7ab8b2._se_v1("").intern(), this.items);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
        // The list is written as a Serializable but read back as a string list, so it must hold
        // only strings.
        this.items = packet.getStringArrayList(H1e7ab8b2._se_v1("").intern());
    }
}
