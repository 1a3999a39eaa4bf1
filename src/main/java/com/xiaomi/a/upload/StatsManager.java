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
    private static final int i = ib.a() ? 30 : 10;
    private static volatile StatsManager j;
    public com.xiaomi.a.a.StatsConfig e;
    public Context d;
    public com.xiaomi.a.c.a g;
    public com.xiaomi.a.c.b h;
    public ExecutorService a = Executors.newSingleThreadExecutor();
    public HashMap<String, HashMap<String, com.xiaomi.a.a.BaseRecord>> b_3 = new HashMap<>();
    public HashMap<String, ArrayList<com.xiaomi.a.a.BaseRecord>> c = new HashMap<>();
    public String f;

    private StatsManager(Context context) {
        this.d = context;
    }

    public static int a(StatsManager manager) {
        return manager.f();
    }

    public static StatsManager a(Context context) {
        if (j == null) {
            synchronized (StatsManager.class) {
                if (j == null) {
                    j = new StatsManager(context);
                }
            }
        }
        return j;
    }

    public static void a(StatsManager manager, com.xiaomi.a.a.EventRecord event) {
        com.xiaomi.a.c.f sink = manager.g;
        if (sink != null) {
            sink.a(event);
            if (manager.f() >= 10) {
                manager.d();
                k.a(manager.d).a(H1e7ab8b2._se_v1("").intern());
                return;
            }
            manager.a(new EventFlushJob(manager), i);
        }
    }

    public static void a(StatsManager manager, com.xiaomi.a.a.CounterRecord perf) {
        com.xiaomi.a.c.f sink = manager.h;
        if (sink != null) {
            sink.a(perf);
            if (manager.g() >= 10) {
                manager.e();
                k.a(manager.d).a(H1e7ab8b2._se_v1("").intern());
                return;
            }
            manager.a(new PerfFlushJob(manager), i);
        }
    }

    private void a(k.a task, int delay) {
        k.a(this.d).a(task, delay);
    }

    public static void b(StatsManager manager) {
        manager.d();
    }

    public static ExecutorService c(StatsManager manager) {
        return manager.a;
    }

    public static int d(StatsManager manager) {
        return manager.g();
    }

    private void d() {
        try {
            this.g.b();
        } catch (Exception ex) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(ex.getMessage()).toString());
        }
    }

    public static void e(StatsManager manager) {
        manager.e();
    }

    private void e() {
        try {
            this.h.b();
        } catch (Exception ex) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(ex.getMessage()).toString());
        }
    }

    public final synchronized com.xiaomi.a.a.StatsConfig a() {
        if (this.e == null) {
            Context context = this.d;
            com.xiaomi.a.a.StatsConfig.Builder builder = new com.xiaomi.a.a.StatsConfig.Builder().a(true);
            builder.d = aq.a(context);
            builder.maxFileLength = 1048576L;
            com.xiaomi.a.a.StatsConfig.Builder eventBuilder = builder.setEventUploadEnabled(false);
            eventBuilder.eventUploadInterval = 86400L;
            com.xiaomi.a.a.StatsConfig.Builder perfBuilder = eventBuilder.setPerfUploadEnabled(false);
            perfBuilder.perfUploadInterval = 86400L;
            this.e = perfBuilder.build(context);
        }
        return this.e;
    }

    private int f() {
        int count = 0;
        if (this.c != null) {
            for (String key : this.c.keySet()) {
                ArrayList<com.xiaomi.a.a.BaseRecord> list = this.c.get(key);
                if (list != null) {
                    count += list.size();
                }
            }
            return count;
        }
        return 0;
    }

    private int g() {
        int sum = 0;
        if (this.b_3 != null) {
            for (String key : this.b_3.keySet()) {
                HashMap<String, com.xiaomi.a.a.BaseRecord> map = this.b_3.get(key);
                if (map != null) {
                    for (String innerKey : map.keySet()) {
                        com.xiaomi.a.a.BaseRecord record = map.get(innerKey);
                        if (record instanceof com.xiaomi.a.a.CounterRecord) {
                            sum = (int) (sum + ((com.xiaomi.a.a.CounterRecord) record).count);
                        }
                    }
                }
            }
            return sum;
        }
        return 0;
    }

    public final com.xiaomi.a.a.EventRecord a(String data) {
        com.xiaomi.a.a.EventRecord event = new com.xiaomi.a.a.EventRecord();
        event.data = data;
        event.time = System.currentTimeMillis();
        event.eventType = 5001;
        event.a = am.a(6);
        event.e = 1000;
        event.g = 1001;
        event.f = H1e7ab8b2._se_v1("").intern();
        event.packageName = this.d.getPackageName();
        event.i = this.f;
        return event;
    }

    public final void b() {
        if (!a(this.d).a().eventUploadEnabled) {
            return;
        }
        an task = new an(this.d);
        // Interval in seconds, never below 1800
        int interval = (int) a(this.d).a().eventUploadInterval;
        if (interval < 1800) {
            interval = 1800;
        }
        long lastRun = at.a(this.d).a(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        if (System.currentTimeMillis() - lastRun > interval * 1000) {
            k.a(this.d).a(new i(this, task), 10);
        }
        synchronized (StatsManager.class) {
            if (!k.a(this.d).a(task, interval, 0)) {
                k.a(this.d).a(H1e7ab8b2._se_v1("").intern());
                k.a(this.d).a(task, interval, 0);
            }
        }
    }

    public final void c() {
        if (!a(this.d).a().perfUploadEnabled) {
            return;
        }
        ao task = new ao(this.d);
        // Interval in seconds, never below 1800
        int interval = (int) a(this.d).a().perfUploadInterval;
        if (interval < 1800) {
            interval = 1800;
        }
        long lastRun = at.a(this.d).a(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        if (System.currentTimeMillis() - lastRun > interval * 1000) {
            k.a(this.d).a(new j(this, task), 15);
        }
        synchronized (StatsManager.class) {
            if (!k.a(this.d).a(task, interval, 0)) {
                k.a(this.d).a(H1e7ab8b2._se_v1("").intern());
                k.a(this.d).a(task, interval, 0);
            }
        }
    }
}
