/*
 * Shared executor that runs tasks one at a time, in submission order, on a single thread whose
 * factory is configured with Thread.MAX_PRIORITY. The LinkedBlockingQueue is created without a
 * capacity, so execute() queues work instead of blocking.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor  implements Executor {
    /**
     * SINGLE THREAD, non-Blocking, priority is higher than normal.
     */

    private PriorityExecutor(){
    }

    /**
     * Core and maximum size are both 1, so the keep-alive of 0 never applies and the one thread
     * stays alive.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactoryBuilder()
                    .setPriority(Thread.MAX_PRIORITY)
                    .setThreadName(H1e7ab8b2._se_v1("").intern())
                    .build()
    );

    public static PriorityExecutor getInstance(){
        return PriorityExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class PriorityExecutorHolder {
        /**
         * Created once, at holder class initialization, so every caller shares this queue and
         * thread.
         */
        private static PriorityExecutor instance = new PriorityExecutor();
        public static  PriorityExecutor getInstance(){
            return instance;
        }
    }
}
