/*
 * Carries a string-to-string parameter map and a time value under command code 2012. The map is
 * written as a Serializable and cast back to HashMap on read, and printParams logs the time plus
 * one chosen parameter through LogUtil at debug level.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PacketBuffer;
import com.vivo.push.PushCommand;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

/**
 * 参数通知指令
 */
public final class ParamsCommand extends PushCommand
{
    private HashMap<String, String> params;
    private long time;

    public ParamsCommand()
    {
        super(2012);
    }

    /**
     * Delegates to the no-argument constructor for the command code, then sets time; params stays
     * null until setParams or readFrom supplies a map.
     */
    public ParamsCommand(long time)
    {
        this();
        this.time = time;
    }

    @Override
    public final String toString()
    {
        return H1e7ab8b2._se_v1("").intern() + this.time + H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public final void writeTo(PacketBuffer packet)
    {
        packet.putSerializable(H1e7ab8b2._se_v1("").intern(), this.params);
        packet.putLong(H1e7ab8b2._se_v1("").intern(), this.time);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void readFrom(PacketBuffer packet)
    {
        this.params = (HashMap<String, String>) packet.getSerializable(H1e7ab8b2._se_v1("").intern());
        // Uses the existing time as the default, so a packet without it keeps the value given to
        // the constructor.
        this.time = packet.getLong(H1e7ab8b2._se_v1("").intern(), this.time);
    }

    public final void printParams()
    {
        String tag = H1e7ab8b2._se_v1("").intern();
        String message;
        // Without a map only a fixed message is logged and the time is left out.
        if(this.params == null)
        {
            message = H1e7ab8b2._se_v1("").intern();
        }
        else
        {
            StringBuilder builder = new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(this.time).append(H1e7ab8b2._se_v1("").intern());
            // If both lookups come back empty or null, StringBuilder appends a null result as the
            // text "null".
            String value = this.params.get(H1e7ab8b2._se_v1("").intern());
            // fall back to the second key when the first one has no value
            message = builder.append(TextUtils.isEmpty(value) ? this.params.get(H1e7ab8b2._se_v1("").intern()) : value).toString();
        }
        LogUtil.d(tag, message);
    }

    public final void setParams(HashMap<String, String> params)
    {
        this.params = params;
    }
}
