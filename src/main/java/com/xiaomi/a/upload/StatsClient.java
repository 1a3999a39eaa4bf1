package com.xiaomi.a.upload;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.ez;

public final class StatsClient {

    public static void a(Context context, com.xiaomi.a.a.StatsConfig config, com.xiaomi.a.c.a eventStore, com.xiaomi.a.c.b perfStore) {
        com.xiaomi.channel.commonutils.logger.b.c(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(android.os.Process.myPid()).append(H1e7ab8b2._se_v1("").intern()).append(Thread.currentThread().getId()).toString());
        StatsManager instance = StatsManager.a(context);
        instance.e = config;
        instance.g = eventStore;
        instance.h = perfStore;
        eventStore.a(instance.c);
        instance.h.a(instance.b_3);
        if (ez.b(context)) {
            com.xiaomi.channel.commonutils.logger.b.c("");
            StatsManager instance2 = StatsManager.a(context);
            StatsManager.a(instance2.d).b();
            StatsManager.a(instance2.d).c();
        }
    }

    public static void a(Context context, com.xiaomi.a.a.EventRecord event) {
        if (event != null) {
            StatsManager instance = StatsManager.a(context);
            if (!instance.a().eventUploadEnabled) {
                return;
            }
            instance.a.execute(new AddEventTask(instance, event));
        }
    }

    public static void a(Context context, com.xiaomi.a.a.CounterRecord perf) {
        if (perf != null) {
            StatsManager instance = StatsManager.a(context);
            if (!instance.a().perfUploadEnabled) {
                return;
            }
            instance.a.execute(new AddPerfTask(instance, perf));
        }
    }
}
