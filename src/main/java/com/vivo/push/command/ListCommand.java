/*
 * Carries two string lists, tags and aliases, on top of BaseCommand's content and value, and the
 * command code comes from the caller. Both lists start null and are replaced wholesale by
 * readFrom, so the getters return null until a packet that holds them has been read.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends BaseCommand
{
    private ArrayList<String> tags;
    private ArrayList<String> aliases;

    public ListCommand(int command)
    {
        super(command);
        this.tags = null;
        this.aliases = null;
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
        packet.putStringArrayList(H1e7ab8b2._se_v1("").intern(), this.tags);
        packet.putStringArrayList(H1e7ab8b2._se_v1("").intern(), this.aliases);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
        this.tags = packet.getStringArrayList(H1e7ab8b2._se_v1("").intern());
        this.aliases = packet.getStringArrayList(H1e7ab8b2._se_v1("").intern());
    }

    public final ArrayList<String> getTags()
    {
        return this.tags;
    }

    /**
     * Returns the ArrayList instance the command holds, typed as List, so a caller that mutates it
     * changes the command's state.
     */
    public final List<String> getAliases()
    {
        return this.aliases;
    }
}
