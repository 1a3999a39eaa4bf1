package com.xiaomi.a.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.aq;

public final class a {
    private String g;
    public boolean a = true;
    public boolean b = false;
    public boolean c = false;
    public long d = 1048576L;
    public long e = 86400L;
    public long f = 86400L;

    private a() {
    }

    public a(Context context, a_2 builder, byte b) {
        this(context, builder);
    }

    public static final class a_2 {
        public String d = null;
        public int a = -1;
        public int b = -1;
        public int c = -1;
        public long e = -1L;
        public long f = -1L;
        public long g = -1L;

        public final a_2 a(boolean enabled) {
            this.a = enabled ? 1 : 0;
            return this;
        }

        public final a_2 b(boolean enabled) {
            this.b = enabled ? 1 : 0;
            return this;
        }

        public final a_2 c(boolean enabled) {
            this.c = enabled ? 1 : 0;
            return this;
        }

        public final a a(Context context) {
            return new a(context, this, (byte) 0);
        }
    }

    private a(Context context, a_2 builder) {
        if (builder.a == 0) {
            this.a = false;
        } else {
            this.a = true;
        }
        this.g = !TextUtils.isEmpty(builder.d) ? builder.d : aq.a(context);
        if (builder.e > -1L) {
            this.d = builder.e;
        } else {
            this.d = 1048576L;
        }
        if (builder.f > -1L) {
            this.e = builder.f;
        } else {
            this.e = 86400L;
        }
        if (builder.g > -1L) {
            this.f = builder.g;
        } else {
            this.f = 86400L;
        }
        if (builder.b == 0 || builder.b != 1) {
            this.b = false;
        } else {
            this.b = true;
        }
        if (builder.c == 0 || builder.c != 1) {
            this.c = false;
        } else {
            this.c = true;
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(this.a).append(H1e7ab8b2._se_v1("").intern()).append(this.g).append('\'').append(H1e7ab8b2._se_v1("").intern()).append(this.d).append(H1e7ab8b2._se_v1("").intern()).append(this.b).append(H1e7ab8b2._se_v1("").intern()).append(this.c).append(H1e7ab8b2._se_v1("").intern()).append(this.e).append(H1e7ab8b2._se_v1("").intern()).append(this.f).append('}').toString();
    }
}
