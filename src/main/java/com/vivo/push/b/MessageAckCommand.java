package com.vivo.push.b;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.PushCommand;

/**
 * Tells the push service a message arrived (by its id). Its code names no type; it travels as 2010.
 */
public final class MessageAckCommand extends PushCommand {
    private String msgId;

    public MessageAckCommand(String msgId) {
        super(2010);
        this.msgId = msgId;
    }

    @Override
    public final void writeTo(PacketBuffer packet) {
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.msgId);
    }

    @Override
    public final void readFrom(PacketBuffer packet) {
        this.msgId = packet.getString(H1e7ab8b2._se_v1("").intern());
    }
}
