/*
 * Handles a config command by reading its max count and max size and passing each to putInt on
 * w.getInstance() under its own key. The cast assumes only a ConfigCommand reaches this handler.
 */
package com.vivo.push.d;

import apkmanager.stringen.v1.StringDecoder;

public final class ConfigHandler extends com.vivo.push.command.BasePushHandler {
    public ConfigHandler(com.vivo.push.PushCommand command) {
        super(command);
    }

    @Override
    public final void process(com.vivo.push.PushCommand command) {
        com.vivo.push.command.ConfigCommand configCommand = (com.vivo.push.command.ConfigCommand) command;
        int maxCount = configCommand.getMaxCount();
        int maxSize = configCommand.getMaxSize();
        com.vivo.push.util.w.getInstance().putInt(StringDecoder._se_v1("").intern(), maxCount);
        com.vivo.push.util.w.getInstance().putInt(StringDecoder._se_v1("").intern(), maxSize);
    }
}
