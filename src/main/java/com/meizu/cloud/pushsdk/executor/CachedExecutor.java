/*
 * Shared executor that gives each task to an idle pooled thread or starts a new one. With core
 * size 0 and a SynchronousQueue that holds nothing, tasks never wait in a queue, and threads idle
 * for 60 seconds exit.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor  implements Executor {

    private CachedExecutor() {
    }

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new PoolThreadFactoryBuilder()
                    .setThreadName(H1e7ab8b2._se_v1("").intern())
                    .build()
    );

    public static CachedExecutor getInstance() {
        return CachedExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class CachedExecutorHolder {
        /**
         * Built when the holder class is initialized, which happens once, so getInstance() always
         * returns the same executor.
         */
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }

}
