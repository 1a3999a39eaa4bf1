/*
 * Carries a pass-through message as JSON under command code 3, after KeyedCommand's fields.
 * Reading builds an UnvarnishedMessage from the JSON and sets its message id from the key
 * timestamp, and getJson re-serializes the message on every call.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * 透传消息指令
 */
public final class PassThroughCommand extends KeyedCommand
{
    public UnvarnishedMessage message;

    public PassThroughCommand()
    {
        super(3);
    }

    @Override
    public final void writeTo(PacketBuffer packet)
    {
        super.writeTo(packet);
        // writeTo dereferences message directly, so it must be set before writing, whereas getJson
        // returns null when it is absent.
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.message.unpackToJson());
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
        String message = packet.getString(H1e7ab8b2._se_v1("").intern());
        if(!TextUtils.isEmpty(message))
        {
            this.message = new UnvarnishedMessage(message);
            this.message.setMsgId(this.getTimestamp());
        }
    }

    @Override
    public final String toString()
    {
        return H1e7ab8b2._se_v1("").intern();
    }

    public final UnvarnishedMessage getMessage()
    {
        return this.message;
    }

    public final String getJson()
    {
        if(this.message == null)
        {
            return null;
        }

        return this.message.unpackToJson();
    }
}
