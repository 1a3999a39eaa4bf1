/*
 * Starts request tasks on the shared fixed pool and tracks async tasks in a process-wide list.
 * createTask wraps the request and its callback in a RequestTask, logs the pool's active and total
 * task counts, then executes it. addTask drops finished or cancelled entries before appending.
 */
package com.huawei.updatesdk.b.executor;

import android.os.AsyncTask;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.bean.registry.RequestTask;
import com.huawei.updatesdk.common.core.task.callback.ResultCallback;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.service.bean.TaskRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager {
    /**
     * Copy-on-write, so addTask may remove entries while iterating it, and callers of getTasks can
     * iterate without locking.
     */
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList<>();

    public TaskManager() {
    }

    public static RequestTask createTask(TaskRequest request, ResultCallback task) {
        RequestTask newTask = new RequestTask(request, task);
        startTask(newTask, request);
        return newTask;
    }

    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    public static void addTask(AsyncTask task) {
        if (task == null) {
            return;
        }
        for(AsyncTask asyncTask : tasks){
            if(asyncTask != null && (asyncTask.getStatus() == AsyncTask.Status.FINISHED || asyncTask.isCancelled())){
                tasks.remove(asyncTask);
            }
        }
        tasks.add(task);
    }

    private static void startTask(RequestTask request, TaskRequest task) {
        String message = H1e7ab8b2._se_v1("").intern() + ThreadPools.fixedExecutor.getActiveCount() + H1e7ab8b2._se_v1("").intern() + ThreadPools.fixedExecutor.getTaskCount();
        ErrorLogger.info(H1e7ab8b2._se_v1("").intern(), message);
        // The fixed pool runs at most two tasks at once, and the rest wait in its queue.
        request.executeOn(ThreadPools.fixedExecutor);
    }
}
