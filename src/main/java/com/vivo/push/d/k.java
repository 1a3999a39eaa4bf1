package com.vivo.push.d;

import apkmanager.stringen.v1.StringDecoder;

public final class k extends z {
    public k(com.vivo.push.o command) {
        super(command);
    }

    @Override
    public final void a(com.vivo.push.o command) {
        com.vivo.push.b.l configCommand = (com.vivo.push.b.l) command;
        int maxCount = configCommand.d();
        int maxSize = configCommand.e();
        com.vivo.push.util.w store = com.vivo.push.util.w.b();
        store.a(StringDecoder._se_v1("").intern(), maxCount);
        com.vivo.push.util.w.b().a(StringDecoder._se_v1("").intern(), maxSize);
    }
}
