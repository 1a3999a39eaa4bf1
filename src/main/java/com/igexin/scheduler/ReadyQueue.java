package com.igexin.scheduler;

import com.igexin.base.util.scheduler.task.Task;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks waiting to be handed to the scheduler's handlers, in arrival order.
 */
public final class ReadyQueue {

    private final ConcurrentLinkedQueue<Task> tasks = new ConcurrentLinkedQueue<>();

    public void add(Task task) {
        tasks.offer(task);
    }

    public Task take() {
        return tasks.poll();
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public void clear() {
        tasks.clear();
    }

    public void reset() {
        tasks.clear();
    }
}
