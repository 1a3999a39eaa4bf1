/*
 * Shared executor that runs tasks one at a time, in submission order, on one thread. It is set up
 * like the priority executor but without a priority setting. The queue is created without a
 * capacity, so execute() does not block.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {

    /**
     * SINGLE THREAD, non-Blocking.
     */

    private SerialExecutor(){
    }

    /**
     * With core and maximum size both 1, tasks never overlap and the single thread is kept.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactoryBuilder()
                    .setThreadName(H1e7ab8b2._se_v1("").intern())
                    .build()
    );

    public static SerialExecutor getInstance(){
        return SerialExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class SerialExecutorHolder {
        /**
         * Created once, at holder class initialization, so all callers share one thread.
         */
        private static SerialExecutor instance = new SerialExecutor();
        public static SerialExecutor getInstance(){
            return instance;
        }
    }
}
