/*
 * Handles one command by logging a fixed message followed by the context's package name, then
 * calling a() on what y.b returns for that context.
 */
package com.vivo.push.d;

import apkmanager.stringen.v1.StringDecoder;

final class g extends z {
    public g(com.vivo.push.o command) {
        super(command);
    }

    @Override
    public final void a(com.vivo.push.o command) {
        StringBuilder stringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
        stringBuilder.append(this.a_4.getPackageName());
        com.vivo.push.util.p.d(StringDecoder._se_v1("").intern(), stringBuilder.toString());
        com.vivo.push.util.y.b(this.a_4).a();
    }
}
