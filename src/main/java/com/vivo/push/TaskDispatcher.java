/*
 * Queues tasks on the main thread's looper. post returns at once, and each task runs later in
 * order with other posted work, even when posted from the main thread.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

/**
 * 把结果任务交给主线程执行.
 */
public final class TaskDispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskDispatcher() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
