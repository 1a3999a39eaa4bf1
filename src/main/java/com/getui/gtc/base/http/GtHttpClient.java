/*
 * Holds the configuration a Builder collected: interceptors, timeouts and an optional executor,
 * fixed at build time. newCall creates Calls that read these values when they run, so one client
 * can serve many requests at once. The executor is used only by Call.enqueue.
 */
package com.getui.gtc.base.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Small HTTP client over HttpURLConnection: makes {@link Call}s that pass the client's
 * interceptors in the order they were added.
 */
public final class GtHttpClient {

    private final List<Interceptor> interceptors;
    private final int connectTimeout;
    private final int readTimeout;
    private final Executor executor;

    private GtHttpClient(Builder builder) {
        // The interceptor list is copied and wrapped as unmodifiable, so builder changes after
        // build() do not reach this client.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        // Each client built without an executor gets its own new pool.
        this.executor = builder.executor != null ? builder.executor : defaultExecutor();
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public int connectTimeout() {
        return connectTimeout;
    }

    public int readTimeout() {
        return readTimeout;
    }

    Executor executor() {
        return executor;
    }

    private static ExecutorService defaultExecutor() {
        // The pool runs at most four threads. Its queue is unbounded, so extra calls wait rather
        // than being rejected, and the pool never grows past the core size.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "GtHttpClient");
                        // Daemon threads do not keep the JVM alive.
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Letting core threads time out stops all four after 60 idle seconds, so an unused client
        // holds no threads.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * Both timeouts default to 15000 ms, that is 15 s, and are passed to HttpURLConnection,
         * where 0 means no limit.
         */
        private int connectTimeout = 15000;
        private int readTimeout = 15000;
        private Executor executor;

        public Builder addInterceptor(Interceptor interceptor) {
            // A null interceptor is rejected when it is added, rather than failing later inside a
            // chain.
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            interceptors.add(interceptor);
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
