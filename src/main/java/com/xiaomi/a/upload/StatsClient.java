/*
 * Entry points for statistics: init wires a config and two stores into the StatsManager singleton
 * and may start periodic uploads, while reportEvent and reportPerf queue records onto the
 * manager's single-thread executor, so adds run one at a time in call order.
 */
package com.xiaomi.a.upload;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.ez;

public final class StatsClient {

    public static void init(Context context, com.xiaomi.a.a.StatsConfig config, com.xiaomi.a.c.a eventStore, com.xiaomi.a.c.b perfStore) {
        com.xiaomi.channel.commonutils.logger.b.c(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(android.os.Process.myPid()).append(H1e7ab8b2._se_v1("").intern()).append(Thread.currentThread().getId()).toString());
        StatsManager instance = StatsManager.getInstance(context);
        instance.config = config;
        instance.eventStore = eventStore;
        instance.perfStore = perfStore;
        // Handing the manager's pending maps to the stores lets the manager later count what the
        // stores keep in them.
        eventStore.a(instance.pendingEvents);
        instance.perfStore.a(instance.pendingPerf);
        // Uploads are scheduled only after config is set, because scheduling reads getConfig and
        // returns early for a disabled kind.
        if (ez.b(context)) {
            com.xiaomi.channel.commonutils.logger.b.c("");
            StatsManager manager = StatsManager.getInstance(context);
            StatsManager.getInstance(manager.context).scheduleEventUpload();
            StatsManager.getInstance(manager.context).schedulePerfUpload();
        }
    }

    public static void reportEvent(Context context, com.xiaomi.a.a.EventRecord event) {
        if (event != null) {
            StatsManager instance = StatsManager.getInstance(context);
            // Before init, getConfig builds a default with uploads off, so records are dropped.
            if (!instance.getConfig().eventUploadEnabled) {
                return;
            }
            instance.executor.execute(new AddEventTask(instance, event));
        }
    }

    public static void reportPerf(Context context, com.xiaomi.a.a.CounterRecord perf) {
        if (perf != null) {
            StatsManager instance = StatsManager.getInstance(context);
            if (!instance.getConfig().perfUploadEnabled) {
                return;
            }
            instance.executor.execute(new AddPerfTask(instance, perf));
        }
    }
}
