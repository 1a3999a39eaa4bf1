package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.e_2;

import java.util.HashMap;

final class t implements r.a {
    public final s a;

    public t(s notificationRunnable) {
        this.a = notificationRunnable;
    }

    @Override
    public final void a() {
        long l = e_2.a().l();
        if (l >= 1400L || l == 1340L) {
            HashMap<String, String> hashMap = new HashMap<>();
            String extraKey = H1e7ab8b2._se_v1("").intern();
            String extraValue = H1e7ab8b2._se_v1("").intern();
            hashMap.put(extraKey, extraValue);
            hashMap.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(this.a.b.f()));
            String appParam = com.vivo.push.util.z.b(this.a.c.a_4, this.a.c.a_4.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(H1e7ab8b2._se_v1("").intern(), appParam);
            }
            hashMap.put(H1e7ab8b2._se_v1("").intern(), extraValue);
            hashMap.put(H1e7ab8b2._se_v1("").intern(), extraValue);
            com.vivo.push.util.e.a(6L, hashMap);
            return;
        }
        com.vivo.push.util.p.b(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + String.valueOf(l));
    }

    @Override
    public final void b() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(this.a.b.f()));
        String appParam = com.vivo.push.util.z.b(this.a.c.a_4, this.a.c.a_4.getPackageName());
        if (!TextUtils.isEmpty(appParam)) {
            hashMap.put(H1e7ab8b2._se_v1("").intern(), appParam);
        }
        com.vivo.push.util.e.a(2122L, hashMap);
    }
}
