/*
 * Holds delayed tasks in a TreeSet ordered by a supplied comparator. One reentrant lock guards the
 * set, and its single condition both signals a new earlier head and ends timed waits. Producers
 * call offer, which stamps each task with a rising sequence number; postpone and reposition remove
 * a queued task and offer it again so that its new expiry or state takes its place in the order.
 * take blocks until the head is due, pending or aborted. While it waits, it records the head's
 * expiry and, when the scheduler reports the screen on, asks it to set a check alarm for that
 * time.
 */
package com.igexin.scheduler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedTaskQueue<E extends DelayedTask> {
    private final static boolean assertionsOff = true;
    private static final String EMPTY = "";

    public final transient ReentrantLock lock = new ReentrantLock();
    public final transient Condition notEmpty;
    /**
     * Set to 1 by take whenever it finds the queue empty.
     */
    public final AtomicInteger waiterCount;
    /**
     * Expiry of the head that take is waiting for, or -1 when no timed wait is in progress.
     */
    public final AtomicLong nextWakeTime;
    public final TreeSet<E> queue;
    public TaskScheduler monitor;
    /**
     * Counter behind each offered task's sequence; take sets it back to 0 when it finds the queue
     * empty.
     */
    public int sequence;
    private long pendingTime;

    {
        notEmpty = lock.newCondition();
        waiterCount = new AtomicInteger(0);
        nextWakeTime = new AtomicLong(-1L);
    }

    public DelayedTaskQueue(Comparator<? super E> comparator, TaskScheduler monitor) {
        this.queue = new TreeSet<>(comparator);
        this.monitor = monitor;
    }

    /**
     * Returns null for an empty set instead of letting NoSuchElementException escape; every caller
     * holds the lock.
     */
    private E peek() {
        try {
            return queue.first();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    private E poll() {
        E it = peek();
        if (it != null) {
            if (queue.remove(it)) {
                return it;
            }
        }

        return null;
    }

    /**
     * Non-blocking counterpart of take. It refreshes the head's delay flag the same way
     * updateDelayFlag does and returns null if flags is negative. Otherwise it removes and returns
     * the head, and signals other waiters if tasks remain.
     */
    private E pollReady() {
        lock.lock();
        E result;
        try {
            result = peek();
            if (result == null) {
                return null;
            } else {
                long delay = result.getDelay(TimeUnit.MILLISECONDS);
                if (delay > 0L) {
                    result.flags |= 0x8000000;
                } else {
                    result.flags &= 0x40FFFFFE;
                }

                if (result.flags < 0) {
                    return null;
                }

                result = poll();
                if (!assertionsOff && result == null) {
                    throw new AssertionError();
                }
                if (!isQueueEmpty()) {
                    notEmpty.signalAll();
                }
            }
        } finally {
            lock.unlock();
        }

        return result;
    }

    /**
     * Returns -1 without touching the task when it is not queued. Otherwise the task is removed
     * first so that the set reinserts it at the position its new expiry gives.
     */
    public final int postpone(E it, long duration, TimeUnit unit) {
        lock.lock();
        try {
            if (queue.contains(it)) {
                queue.remove(it);
                int result;
                it.expireTime = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(duration, unit);
                it.hashCode();

                it.getDelay(TimeUnit.SECONDS);
                // Gives 1 when the re-add succeeds, or -2 when offer rejects it, which leaves the
                // task out of the queue.
                if (offer(it)) {
                    result = 1;
                } else {
                    result = -2;
                }
                return result;
            }

            return -1;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Blocks interruptibly: an interrupt during a wait propagates as InterruptedException, and the
     * finally block still releases the lock.
     */
    public final E take() throws InterruptedException {
        lock.lockInterruptibly();

        try {
            // Wait until the head task is due, or it is pending or aborted.
            while (true) {
                E result = peek();
                if (result == null) {
                    // On an empty queue the wait has no timeout and lasts until an offer signals.
                    waiterCount.set(1);
                    sequence = 0;
                    notEmpty.await();
                    continue;
                }
                long delay = result.getDelay(TimeUnit.NANOSECONDS);
                boolean isAborted = result.pending || result.aborted;
                // A pending or aborted head is handed out at once, ahead of its expiry.
                if (delay <= 0 || isAborted) {
                    break;
                }
                result.hashCode();
                TimeUnit.SECONDS.convert(delay, TimeUnit.NANOSECONDS);

                this.nextWakeTime.set(result.expireTime);

                StringBuilder msg = new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(monitor.screenOn).append(StringDecoder._se_v1("").intern()).append(result.getClass().getName()).append(StringDecoder._se_v1("").intern()).append(result.hashCode());
                CoreLogger.log(msg.toString());
                if (monitor.screenOn) {
                    monitor.scheduleCheckAlarm(result.expireTime);
                }

                // Wakes after the head's remaining delay, or earlier when offer installs an
                // earlier head, then loops to re-read the head, which may have changed. Example:
                // an expiry 2 s away gives a delay of about 2,000,000,000 ns.
                notEmpty.awaitNanos(delay);
            }

            // The loop exits only with a non-null head under the lock, so poll removes that same
            // task.
            E result = poll();
            if (!assertionsOff && result == null) {
                throw new AssertionError();
            }
            // Passes the signal on so another waiting taker can examine the new head.
            if (!isQueueEmpty()) {
                notEmpty.signalAll();
            }

            if (pendingTime > 0L) {
                System.currentTimeMillis();
            }

            // Resets the wake time so that -1 again means no timed wait is active.
            this.nextWakeTime.set(-1L);
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false for null, for a task the set already holds according to the comparator, or
     * when anything inside throws. On a duplicate, the task's own sequence is reduced again, but
     * the queue counter keeps its increment.
     */
    public final boolean offer(E it) {
        if (it == null) {
            return false;
        } else {
            lock.lock();
            try {
                E first = peek();
                int seq = ++this.sequence;
                it.sequence = seq;
                if (!queue.add(it)) {
                    --it.sequence;
                    return false;
                }
                // Applies the same increment-and-mask as bumpFlags, which also clears the
                // not-yet-due bit 0x8000000.
                int flags = it.flags + 1;
                flags &= 0x40FFFFFE;
                it.flags = flags;
                // Waiters are signalled only when the new task becomes the head, since only then
                // can a timed wait in take need to end earlier.
                if (first == null || queue.comparator().compare(it, first) < 0) {
                    notEmpty.signalAll();
                }
            } catch (Exception ex) {
                CoreLogger.log(StringDecoder._se_v1("").intern());
                return false;
            } finally {
                lock.unlock();
            }

            return true;
        }
    }

    /**
     * The lock is reentrant, so callers that already hold it can call this.
     */
    private boolean isQueueEmpty() {
        ReentrantLock lock = this.lock;
        lock.lock();

        boolean empty;
        try {
            empty = queue.isEmpty();
        } finally {
            lock.unlock();
        }

        return empty;
    }

    private void clearAll() {
        queue.clear();
    }

    /**
     * Matches the exact runtime class, so subclasses of clz stay queued. Matches are collected
     * first and removed after the loop, so the set is not changed while it is iterated. Returns
     * true for any non-null class, even when nothing matched.
     */
    public final boolean removeByClass(Class clz) {
        if (clz == null) {
            return false;
        } else {
            lock.lock();

            try {
                List tasks = new ArrayList();
                for (Object item : queue) {
                    DelayedTask task = (DelayedTask) item;
                    if (task.getClass() == clz) {
                        tasks.add(task);
                    }
                }

                tasks.size();
                queue.removeAll(tasks);
            } finally {
                lock.unlock();
            }

            return true;
        }
    }

    public final boolean reposition(E it) {
        lock.lock();
        try {
            // Returns false when the task was not queued; otherwise it is removed and re-offered
            // so the set reorders it, and offer's result is returned.
            return !queue.contains(it) || !queue.remove(it) ? false : offer(it);
        } finally {
            lock.unlock();
        }
    }

    public final boolean removeItem(E it) {
        if (it == null) {
            return false;
        } else {
            lock.lock();
            try {
                // Returns true only when the task was queued and is now removed.
                if (queue.contains(it) && queue.remove(it)) {
                    it.hashCode();
                    return true;
                }
            } finally {
                lock.unlock();
            }

            return false;
        }
    }
}
