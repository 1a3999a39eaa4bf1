package com.xiaomi.a.upload;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.k;

final class g extends k.a {
    public final b a;

    public g(b manager) {
        this.a = manager;
    }

    @Override
    public final String a() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (b.d(this.a) > 0) {
            b.c(this.a).execute(new h(this));
        }
    }
}
