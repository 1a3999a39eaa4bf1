// Stand-in for the executor helpers of Huawei's HMS network framework-common library (not on Maven Central).
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(String name) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, name + '-' + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
