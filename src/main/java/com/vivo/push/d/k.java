package com.vivo.push.d;

import apkmanager.stringen.v1.StringDecoder;

public final class k extends com.vivo.push.command.BasePushHandler {
    public k(com.vivo.push.PushCommand command) {
        super(command);
    }

    @Override
    public final void process(com.vivo.push.PushCommand command) {
        com.vivo.push.command.ConfigCommand configCommand = (com.vivo.push.command.ConfigCommand) command;
        int maxCount = configCommand.getMaxCount();
        int maxSize = configCommand.getMaxSize();
        com.vivo.push.util.w store = com.vivo.push.util.w.b();
        store.a(StringDecoder._se_v1("").intern(), maxCount);
        com.vivo.push.util.w.b().a(StringDecoder._se_v1("").intern(), maxSize);
    }
}
