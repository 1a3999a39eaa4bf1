/*
 * Extends BaseCommand with a string key and a long timestamp, appended after the base content and
 * value on write and read back in the same order. NotificationItemCommand and PassThroughCommand
 * reuse the timestamp as the message id of the payload they decode.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;

/**
 * 带键与时间戳的指令的基类
 */
public abstract class KeyedCommand extends BaseCommand
{
    private String key;
    private long timestamp;

    public KeyedCommand(int command)
    {
        super(command);
    }

    @Override
    public void writeTo(PacketBuffer packet)
    {
        super.writeTo(packet);
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.key);
        packet.putLong(H1e7ab8b2._se_v1("").intern(), this.timestamp);
    }

    @Override
    public void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
        this.key = packet.getString(H1e7ab8b2._se_v1("").intern());
        // A missing timestamp reads as -1 instead of keeping the previous field value.
        this.timestamp = packet.getLong(H1e7ab8b2._se_v1("").intern(), -1L);
    }

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final String getKey()
    {
        return this.key;
    }
}
