/*
 * Adds a string content and an int value to PushCommand serialization, writing and reading both
 * under fixed keys in the same order. KeyedCommand, ListCommand and SimpleCommand call
 * super.writeTo and super.readFrom first and then handle their own fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.PushCommand;

/**
 * 指令的基类
 */
public class BaseCommand extends PushCommand
{
    private String content;
    private int value;

    public BaseCommand(int command)
    {
        super(command);
        this.content = null;
        this.value = 0;
    }

    @Override
    public void writeTo(PacketBuffer packet)
    {
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.content);
        packet.putInt(H1e7ab8b2._se_v1("").intern(), this.value);
    }

    @Override
    public void readFrom(PacketBuffer packet)
    {
        this.content = packet.getString(H1e7ab8b2._se_v1("").intern());
        // The current value serves as the default, so a packet without the int leaves a fresh
        // instance at 0.
        this.value = packet.getInt(H1e7ab8b2._se_v1("").intern(), this.value);
    }

    public final String getContent()
    {
        return this.content;
    }

    public final int getValue()
    {
        return this.value;
    }

    @Override
    public String toString()
    {
        return H1e7ab8b2._se_v1("").intern();
    }
}
