/*
 * Process-wide holder of statistics state: the config, an event store and a performance store, the
 * pending maps those stores fill, and one single-thread executor. Records reach addEvent or
 * addPerf through that executor; each goes to its store, and once the pending total reaches ten
 * the store is written at once, otherwise a flush job is scheduled on the k scheduler after a
 * short delay. Separately, the two schedule methods register periodic upload tasks and run one
 * soon when the last run is older than the interval.
 */
package com.xiaomi.a.upload;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.am;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.ib;
import com.xiaomi.push.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsManager {
    /**
     * Delay passed with each flush job: 30 when ib.a() is true, otherwise 10, in the scheduler's
     * units.
     */
    private static final int FLUSH_DELAY = ib.a() ? 30 : 10;
    private static volatile StatsManager instance;
    public com.xiaomi.a.a.StatsConfig config;
    public Context context;
    public com.xiaomi.a.c.a eventStore;
    public com.xiaomi.a.c.b perfStore;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public HashMap<String, HashMap<String, com.xiaomi.a.a.BaseRecord>> pendingPerf = new HashMap<>();
    public HashMap<String, ArrayList<com.xiaomi.a.a.BaseRecord>> pendingEvents = new HashMap<>();
    public String f;

    private StatsManager(Context context) {
        this.context = context;
    }

    public static int pendingEventCount(StatsManager manager) {
        return manager.countPendingEvents();
    }

    /**
     * Double-checked creation on the volatile field; the first caller's context is kept for the
     * life of the process.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager(context);
                }
            }
        }
        return instance;
    }

    public static void addEvent(StatsManager manager, com.xiaomi.a.a.EventRecord event) {
        com.xiaomi.a.c.f sink = manager.eventStore;
        if (sink != null) {
            sink.a(event);
            // Reaching ten pending events triggers an immediate write and returns without
            // scheduling; below ten, the write is deferred to an EventFlushJob after FLUSH_DELAY.
            if (manager.countPendingEvents() >= 10) {
                manager.writeEvents();
                k.a(manager.context).a(H1e7ab8b2._se_v1("").intern());
                return;
            }
            manager.schedule(new EventFlushJob(manager), FLUSH_DELAY);
        }
    }

    public static void addPerf(StatsManager manager, com.xiaomi.a.a.CounterRecord perf) {
        com.xiaomi.a.c.f sink = manager.perfStore;
        if (sink != null) {
            sink.a(perf);
            // Here the threshold applies to the summed counter values, not the number of records:
            // two records with counts 4 and 6 already reach ten.
            if (manager.countPendingPerf() >= 10) {
                manager.writePerf();
                k.a(manager.context).a(H1e7ab8b2._se_v1("").intern());
                return;
            }
            manager.schedule(new PerfFlushJob(manager), FLUSH_DELAY);
        }
    }

    private void schedule(k.a task, int delay) {
        k.a(this.context).a(task, delay);
    }

    public static void flushEvents(StatsManager manager) {
        manager.writeEvents();
    }

    public static ExecutorService getExecutor(StatsManager manager) {
        return manager.executor;
    }

    public static int pendingPerfCount(StatsManager manager) {
        return manager.countPendingPerf();
    }

    private void writeEvents() {
        // An exception from the store is logged with its message and does not propagate to the
        // executor thread.
        try {
            this.eventStore.b();
        } catch (Exception ex) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(ex.getMessage()).toString());
        }
    }

    public static void flushPerf(StatsManager manager) {
        manager.writePerf();
    }

    private void writePerf() {
        try {
            this.perfStore.b();
        } catch (Exception ex) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(ex.getMessage()).toString());
        }
    }

    /**
     * Synchronized lazy default used when init supplied no config: a on, d from aq.a(context),
     * 1048576 for the length, both uploads off, and 86400-second intervals.
     */
    public final synchronized com.xiaomi.a.a.StatsConfig getConfig() {
        if (this.config == null) {
            Context context = this.context;
            com.xiaomi.a.a.StatsConfig.Builder builder = new com.xiaomi.a.a.StatsConfig.Builder().a(true);
            builder.d = aq.a(context);
            builder.maxFileLength = 1048576L;
            com.xiaomi.a.a.StatsConfig.Builder eventBuilder = builder.setEventUploadEnabled(false);
            eventBuilder.eventUploadInterval = 86400L;
            com.xiaomi.a.a.StatsConfig.Builder perfBuilder = eventBuilder.setPerfUploadEnabled(false);
            perfBuilder.perfUploadInterval = 86400L;
            this.config = perfBuilder.build(context);
        }
        return this.config;
    }

    private int countPendingEvents() {
        int count = 0;
        if (this.pendingEvents != null) {
            for (String key : this.pendingEvents.keySet()) {
                ArrayList<com.xiaomi.a.a.BaseRecord> list = this.pendingEvents.get(key);
                if (list != null) {
                    count += list.size();
                }
            }
            return count;
        }
        return 0;
    }

    private int countPendingPerf() {
        int sum = 0;
        if (this.pendingPerf != null) {
            for (String key : this.pendingPerf.keySet()) {
                HashMap<String, com.xiaomi.a.a.BaseRecord> map = this.pendingPerf.get(key);
                if (map != null) {
                    for (String innerKey : map.keySet()) {
                        com.xiaomi.a.a.BaseRecord record = map.get(innerKey);
                        if (record instanceof com.xiaomi.a.a.CounterRecord) {
                            // Each CounterRecord adds its count as is, including the default -1,
                            // and other record types add nothing; for example, counts 3 and -1 sum
                            // to 2.
                            sum = (int) (sum + ((com.xiaomi.a.a.CounterRecord) record).count);
                        }
                    }
                }
            }
            return sum;
        }
        return 0;
    }

    /**
     * Fills every field: fixed values for the type and the codes, the current time in
     * milliseconds, this app's package and the manager's f.
     */
    public final com.xiaomi.a.a.EventRecord createEventRecord(String data) {
        com.xiaomi.a.a.EventRecord event = new com.xiaomi.a.a.EventRecord();
        event.data = data;
        event.time = System.currentTimeMillis();
        event.eventType = 5001;
        event.a = am.a(6);
        event.e = 1000;
        event.g = 1001;
        event.f = H1e7ab8b2._se_v1("").intern();
        event.packageName = this.context.getPackageName();
        event.i = this.f;
        return event;
    }

    public final void scheduleEventUpload() {
        // Nothing is scheduled while event uploads are disabled in the config.
        if (!getInstance(this.context).getConfig().eventUploadEnabled) {
            return;
        }
        an task = new an(this.context);
        // Interval in seconds, never below 1800
        int interval = (int) getInstance(this.context).getConfig().eventUploadInterval;
        // A configured interval below 1800 seconds is raised to 1800; for example, 600 becomes
        // 1800, which is 1,800,000 ms in the check below.
        if (interval < 1800) {
            interval = 1800;
        }
        long lastRun = at.a(this.context).a(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // lastRun is compared as epoch milliseconds; with the default 86400 s interval the
        // threshold is 86,400,000 ms, and when it is exceeded the task runs once through i after a
        // delay of 10.
        if (System.currentTimeMillis() - lastRun > interval * 1000) {
            k.a(this.context).a(new i(this, task), 10);
        }
        // Registration is serialized on the class; if k.a(task, interval, 0) returns false, a
        // fixed key is passed to k.a and the registration is tried once more.
        synchronized (StatsManager.class) {
            if (!k.a(this.context).a(task, interval, 0)) {
                k.a(this.context).a(H1e7ab8b2._se_v1("").intern());
                k.a(this.context).a(task, interval, 0);
            }
        }
    }

    public final void schedulePerfUpload() {
        if (!getInstance(this.context).getConfig().perfUploadEnabled) {
            return;
        }
        ao task = new ao(this.context);
        // Interval in seconds, never below 1800
        int interval = (int) getInstance(this.context).getConfig().perfUploadInterval;
        if (interval < 1800) {
            interval = 1800;
        }
        long lastRun = at.a(this.context).a(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // Same check as for events, but the one-off run goes through j with a delay of 15.
        if (System.currentTimeMillis() - lastRun > interval * 1000) {
            k.a(this.context).a(new j(this, task), 15);
        }
        synchronized (StatsManager.class) {
            if (!k.a(this.context).a(task, interval, 0)) {
                k.a(this.context).a(H1e7ab8b2._se_v1("").intern());
                k.a(this.context).a(task, interval, 0);
            }
        }
    }
}
