/*
 * Builds a ThreadFactory whose threads are named threadName-N, with N counting from 1 in each
 * factory, and run at the chosen priority. The defaults are "pool" and normal priority.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the pool's threads and sets their priority. */
public class PoolThreadFactoryBuilder {

    private String threadName = "pool";
    private int priority = Thread.NORM_PRIORITY;

    public PoolThreadFactoryBuilder setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public PoolThreadFactoryBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        // Copied now, so setter calls after build do not change a factory already built. Each
        // factory gets its own counter, giving pool-1, pool-2 and so on.
        final String name = threadName;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
