/*
 * Root of every push command: a fixed type number plus the sending package, moved into and out of
 * Intent extras. toIntent calls save, which reaches the subclass through writeTo, then adds the
 * type and package. fromIntent reads the type, builds a blank command of that type with create,
 * lets restore fill it through readFrom, then sets the package. A subclass must read in readFrom
 * what it wrote in writeTo, under keys other than the two reserved here.
 */
package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.ClientInfoCommand;
import com.vivo.push.command.ClientStatusCommand;
import com.vivo.push.command.ConfigCommand;
import com.vivo.push.command.DisconnectCommand;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.command.ListCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.command.ParamsCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.command.SequenceCommand;
import com.vivo.push.command.SimpleCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.command.TagListCommand;
import com.vivo.push.command.TagUpdateCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.command.UnknownCommand;

/**
 * 指令的根类: 指令类型, 发送方包名, 以及写入/读出 Intent 的编码.
 */
public abstract class PushCommand {
    /**
     * Extra keys shared by every command type; a subclass field stored under either name is
     * overwritten in toIntent.
     */
    private static final String KEY_COMMAND = "command";
    private static final String KEY_PACKAGE = "package";
    /** The type of a ListCommand (tag and alias changes); the commands' own code names none. */
    public static final int TYPE_LIST = 10;

    private final int command;
    private String packageName;

    public PushCommand(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return this.command;
    }

    public final int getType() {
        return this.command;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInternal() {
        return false;
    }

    /**
     * save and restore are an overridable layer; by default they only forward to writeTo and
     * readFrom.
     */
    public void save(BundleWrapper data) {
        writeTo(data);
    }

    public void restore(BundleWrapper data) {
        readFrom(data);
    }

    public void writeTo(PacketBuffer packet) {
    }

    public void readFrom(PacketBuffer packet) {
    }

    /** Writes the type, the sender's package and the command's fields into the intent's extras. */
    public final void toIntent(Intent intent) {
        BundleWrapper data = new BundleWrapper(new Bundle());
        save(data);
        // The type and package are put after save, so they replace any same-named field a subclass
        // wrote.
        data.putInt(KEY_COMMAND, this.command);
        data.putString(KEY_PACKAGE, this.packageName);
        intent.putExtras(data.getBundle());
    }

    /** Reads a command back from an intent's extras; null when the intent carries no known command. */
    public static PushCommand fromIntent(Intent intent) {
        // A null intent or one without extras gives null instead of throwing.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        BundleWrapper data = new BundleWrapper(extras);
        // A missing type reads as -1, which create maps to no command, so intents without a type
        // give null.
        PushCommand command = create(data.getInt(KEY_COMMAND, -1));
        if (command != null) {
            command.restore(data);
            // The package is set after restore, so a subclass's readFrom can't change it; it is
            // null when the extras carry none.
            command.packageName = data.getString(KEY_PACKAGE);
        }
        return command;
    }

    /**
     * Maps a type number to a blank command for restore to fill. Any number not listed gives null;
     * for example 1, 2, 11 and 2010 all give null.
     */
    private static PushCommand create(int type) {
        switch (type) {
            case 0: return new UnknownCommand();
            case 3: return new PassThroughCommand();
            case 4: return new NotificationItemCommand();
            case 5: return new NotificationMessageCommand();
            case 6: return new SimpleCommand();
            case 7: return new SwitchCommand();
            case 8: return new TagListCommand();
            case 9: return new DisconnectCommand();
            case TYPE_LIST: return new ListCommand(TYPE_LIST);
            case 12: return new IntPairCommand();
            case 20: return new SequenceCommand();
            case 101: return new ClientStatusCommand();
            case 2001: return new PingCommand();
            // Paired types share one class and differ by a flag: 2002 builds a StringListCommand
            // with true and 2003 with false, and the same holds for 2004/2005 and 2006/2007. The
            // null arguments are passed before restore reads the fields.
            case 2002: case 2003: return new StringListCommand(type == 2002, null, null);
            case 2004: case 2005: return new TagUpdateCommand(type == 2004, null, null);
            case 2006: case 2007: return new ClientInfoCommand(type == 2006, null);
            case 2008: return new AliasCommand();
            case 2011: return new StatusCommand();
            case 2012: return new ParamsCommand();
            case 2013: return new TokenCommand();
            case 2016: return new ConfigCommand();
            default: return null;
        }
    }
}
