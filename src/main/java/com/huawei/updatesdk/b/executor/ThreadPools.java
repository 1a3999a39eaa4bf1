/*
 * Provides two shared executors whose threads are named from a prefix and a running counter. Both
 * use unbounded queues, so submitted work waits instead of being rejected.
 */
package com.huawei.updatesdk.b.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理
 */
public class ThreadPools {
	
	public static final ThreadPoolExecutor fixedExecutor;
    public static final ThreadPoolExecutor cachedExecutor;
	
	static{
        // Fixed at two threads, so at most two tasks run together.
        fixedExecutor = new ThreadPoolExecutor(2
                , 2
                , 10
                , TimeUnit.SECONDS
                , new LinkedBlockingQueue<Runnable>()
                , new NamedThreadFactory(H1e7ab8b2._se_v1("").intern()));

        // With zero core threads and an unbounded queue, a worker starts only when none exists, so
        // tasks run one at a time. That worker exits after 5 idle seconds.
        cachedExecutor = new ThreadPoolExecutor(0
                , 2
                , 5
                , TimeUnit.SECONDS
                , new LinkedBlockingQueue<Runnable>()
                , new NamedThreadFactory(H1e7ab8b2._se_v1("").intern()));
	}

    /**
     * 线程工厂
     */
	public static class NamedThreadFactory implements ThreadFactory {
        private String prefix;
        private final AtomicInteger counter = new AtomicInteger();

        /**
         * @param prefix 线程前缀
         */
        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        /**
         * 构建线程对象
         */
        @Override
        public Thread newThread(Runnable r) {
            // incrementAndGet numbers threads 1, 2, 3 and so on per factory, and no number repeats
            // even when threads are created concurrently.
            return new Thread(r, this.prefix + H1e7ab8b2._se_v1("").intern() + this.counter.incrementAndGet());
        }
    }
}
