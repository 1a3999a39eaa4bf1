/*
 * Serializes a notification message under command code 5 directly on PushCommand: a content
 * string, a message id, the item as JSON, an extra string and a byte payload. After reading, any
 * item's message id is overwritten with the msgId read from the packet, so the two stay in step.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageUtil;

/**
 * 通知消息指令
 */
public final class NotificationMessageCommand extends PushCommand
{
    private String content;
    private long msgId;
    private String extra;
    private byte[] payload;
    private InsideNotificationItem item;

    public NotificationMessageCommand()
    {
        super(5);
    }

    /**
     * The regId argument is stored as content and timestamp as msgId, while extra and payload stay
     * null.
     */
    public NotificationMessageCommand(String regId, long timestamp, InsideNotificationItem item)
    {
        super(5);
        this.content = regId;
        this.msgId = timestamp;
        this.item = item;
    }

    @Override
    public final void writeTo(PacketBuffer packet)
    {
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.content);
        packet.putLong(H1e7ab8b2._se_v1("").intern(), this.msgId);
        packet.putString(H1e7ab8b2._se_v1("").intern(), MessageUtil.toJson(this.item));
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.extra);
        packet.putByteArray(H1e7ab8b2._se_v1("").intern(), this.payload);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        this.content = packet.getString(H1e7ab8b2._se_v1("").intern());
        // A missing msgId reads as -1, and that -1 is then also copied into any decoded item.
        this.msgId = packet.getLong(H1e7ab8b2._se_v1("").intern(), -1L);
        this.extra = packet.getString(H1e7ab8b2._se_v1("").intern());
        this.payload = packet.getByteArray(H1e7ab8b2._se_v1("").intern());
        String notificationItem = packet.getString(H1e7ab8b2._se_v1("").intern());

        // An empty item string keeps the existing item, so a command built with an item and then
        // read keeps that item and only has its msgId replaced.
        if(!TextUtils.isEmpty(notificationItem))
        {
            this.item = MessageUtil.fromJson(notificationItem);
        }

        if(this.item != null)
        {
            this.item.setMsgId(this.msgId);
        }
    }

    @Override
    public final String toString()
    {
        return H1e7ab8b2._se_v1("").intern();
    }

    public final String getContent()
    {
        return this.content;
    }

    public final long getMsgId()
    {
        return this.msgId;
    }

    public final InsideNotificationItem getItem()
    {
        return this.item;
    }
}
