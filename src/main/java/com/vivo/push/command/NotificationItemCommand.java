/*
 * Carries a notification item as JSON under command code 4, after KeyedCommand's fields. Writing
 * serializes the item and caches that JSON text, and reading parses the JSON back into an item
 * whose message id is set from the key timestamp.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageUtil;

/**
 * 通知栏命令消息
 */
public final class NotificationItemCommand extends KeyedCommand
{
    private String json;
    public InsideNotificationItem item;

    public NotificationItemCommand()
    {
        super(4);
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
        this.json = MessageUtil.toJson(this.item);
        packet.putString(H1e7ab8b2._se_v1("").intern(), this.json);
    }

    @Override
    public final void readFrom(PacketBuffer packet)
    {
        super.readFrom(packet);
        this.json = packet.getString(H1e7ab8b2._se_v1("").intern());
        // An empty or missing JSON string leaves item unchanged, which is null on a freshly built
        // instance.
        if(!TextUtils.isEmpty(this.json))
        {
            this.item = MessageUtil.fromJson(this.json);
            if(this.item != null)
            {
                this.item.setMsgId(this.getTimestamp());
            }
        }
    }

    public final String getJson()
    {
        // Prefers the JSON cached by the last read or write; otherwise serializes the current item
        // on each call, or returns null when there is no item.
        if(TextUtils.isEmpty(this.json))
        {
            if(this.item == null)
            {
                return null;
            }

            return MessageUtil.toJson(this.item);
        }
        else
        {
            return this.json;
        }
    }

    public final InsideNotificationItem getItem()
    {
        return this.item;
    }
}
