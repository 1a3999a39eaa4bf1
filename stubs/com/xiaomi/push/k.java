// Stand-in for the Xiaomi push SDK's job scheduler (not served by any reachable registry):
// one-shot and periodic jobs by id on one background thread.
package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class k {
    private static volatile k instance;
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private final HashMap<String, ScheduledFuture<?>> jobs = new HashMap<>();

    public abstract static class a implements Runnable {
        /** The job's id. */
        public abstract String a();
    }

    private k() {
    }

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    /** Runs the job once after delaySeconds; false if a job with its id is pending. */
    public synchronized boolean a(a job, int delaySeconds) {
        if (pending(job.a())) {
            return false;
        }
        jobs.put(job.a(), executor.schedule(() -> {
            synchronized (k.this) {
                jobs.remove(job.a());
            }
            job.run();
        }, delaySeconds, TimeUnit.SECONDS));
        return true;
    }

    /** Runs the job every periodSeconds, first after periodSeconds + delaySeconds; false if its id is taken. */
    public synchronized boolean a(a job, int periodSeconds, int delaySeconds) {
        if (pending(job.a())) {
            return false;
        }
        jobs.put(job.a(), executor.scheduleAtFixedRate(job, periodSeconds + delaySeconds, periodSeconds, TimeUnit.SECONDS));
        return true;
    }

    /** Cancels the job with this id. */
    public synchronized void a(String id) {
        ScheduledFuture<?> future = jobs.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }

    private boolean pending(String id) {
        ScheduledFuture<?> future = jobs.get(id);
        return future != null && !future.isDone();
    }
}
