/*
 * Picks a handler by command type. create covers seven incoming types and gives null for any
 * other; createOutgoing wraps any type above 100 in a CommandDispatcher. Type 2016 gets a handler
 * from create and would also pass createOutgoing's test.
 */
package com.vivo.push.command;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushCommand;

/**
 * 按指令类型选出处理器: 推送服务发来的指令由各自的处理器处理, 没有处理器的类型不处理; 应用发出的指令 (类型大于 100) 交给指令分发.
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static BaseHandler create(PushCommand command) {
        if (command == null) {
            return null;
        }
        switch (command.getType()) {
            case 3: return new com.vivo.push.d.PassThroughHandler(command);
            case 4: return new com.vivo.push.d.NotificationItemHandler(command);
            case 5: return new NotifySkipHandler(command);
            case 12: return new com.vivo.push.d.ServiceSwitchHandler(command);
            case 2016: return new com.vivo.push.d.ConfigHandler(command);
            case 20: return new RevokeNotifyCommand(command);
            case PushCommand.TYPE_LIST: return new TagSyncCommand(command);
            default: return null;
        }
    }

    public static BaseHandler createOutgoing(PushCommand command) {
        // For example, type 2001 gets a dispatcher, while type 10 or exactly 100 gets null.
        return command != null && command.getType() > 100 ? new CommandDispatcher(command) : null;
    }
}
