package com.getui.gtc.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Background queue of the gtc components: one-off jobs run as soon as possible, repeating jobs
 * run every given period. A failing job does not stop the queue or its own repetition.
 */
public final class ScheduleQueue {
    private static volatile ScheduleQueue instance;

    private final ScheduledExecutorService executor;

    private ScheduleQueue() {
        executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "gtc-schedule-" + (++count));
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ScheduleQueue getInstance() {
        if (instance == null) {
            synchronized (ScheduleQueue.class) {
                if (instance == null) {
                    instance = new ScheduleQueue();
                }
            }
        }
        return instance;
    }

    /** Runs the job once, as soon as a worker is free. */
    public void addSchedule(Runnable job) {
        executor.execute(guard(job));
    }

    /** Runs the job every {@code periodMillis}, the first time after one period. */
    public void addSchedule(Runnable job, long periodMillis) {
        executor.scheduleWithFixedDelay(guard(job), periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    private static Runnable guard(final Runnable job) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
