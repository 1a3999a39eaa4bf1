/*
 * Defines the base for tasks held in a shared delay queue: each task keeps an absolute expiry time
 * in milliseconds, a set of volatile status flags, and one byte that packs a reset count with a
 * reset limit. Scheduling goes through the static manager's taskQueue, which reorders the task
 * when its delay or state changes, and the queue reads getDelay and flags to decide when the task
 * is handed out. The run hooks record the worker thread before running, and afterwards drop the
 * result, error and thread when the task is pending or aborted. Subclasses supply execute and
 * finish.
 */
package com.igexin.scheduler;

import android.os.PowerManager;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.scheduler.api.TaskCallback;
import com.igexin.base.util.scheduler.api.TaskExecutor;
import com.igexin.base.util.scheduler.api.TaskTimeoutHooks;
import com.igexin.base.util.scheduler.api.TaskRunHooks;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DelayedTask extends SchedulerTask implements TaskRunHooks, TaskTimeoutHooks {
    /**
     * Shared by every task; scheduleDelay and setState reach the queue through it, so it must be
     * set before either is called.
     */
    public static TaskScheduler manager;
    /**
     * Bit field that the queue rewrites on each offer and poll; bit 0x8000000 marks a task whose
     * delay has not yet elapsed.
     */
    public int flags;
    public TaskExecutor group;
    public int groupId;
    public int kind;
    /**
     * Absolute wall-clock time in milliseconds at which the task becomes due; getDelay subtracts
     * the current time from it, so zero makes the task already due.
     */
    public volatile long expireTime;
    public volatile boolean scheduled;
    /**
     * Assigned by the queue's offer from its running counter, and reduced by one again when the
     * add is rejected.
     */
    public volatile int sequence;
    public int attempts;
    public int state;
    public Exception error;
    public Thread worker;
    public long startTime;
    public PowerManager.WakeLock wakeLock;
    public TaskCallback callback;
    public volatile boolean periodic;
    public volatile boolean waiting;
    public volatile boolean done;
    public volatile boolean suspended;
    public volatile boolean pending;
    public volatile boolean running;
    public volatile boolean timedOut;
    public volatile boolean aborted;
    public volatile boolean stopped;
    public Object result;
    public volatile boolean ready;
    public final ReentrantLock lock;
    public final Condition condition;
    // Upper four bits: limit set by setCounter, lower four bits: reset count.
    private byte stateBits;

    public DelayedTask(int kind) {
        this.kind = kind;
        this.callback = null;
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
    }

    /**
     * Returns 1 when the queue moved an already queued task to the new delay, and -2 when its
     * re-add failed. Returns -1 when the task was not queued, in which case only expireTime is set
     * here for a later offer. Returns 0 for a zero or negative delay and leaves the task
     * untouched. Example: delay 3 SECONDS on an unqueued task at time T sets expireTime to T +
     * 3000.
     */
    public final int scheduleDelay(long delay, TimeUnit unit) {
        int result = 0;
        if (delay > 0) {
            int mode = manager.taskQueue.postpone(this, delay, unit);
            if (mode == 1) {
                result = 1;
            } else if (mode == -1) {
                expireTime = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(delay, unit);
                result = -1;
            } else if (mode == -2) {
                result = -2;
            }
        }

        this.hashCode();
        TimeUnit.SECONDS.convert(delay, unit);
        return result;
    }

    private void setStartTime(long time) {
        startTime = time;
    }

    private PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    private void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    private Object getResult() {
        return result;
    }

    private void setResult(Object result) {
        this.result = result;
    }

    /**
     * The task is removed and re-offered only on a real change, so that the queue order reflects
     * the new state; re-offering also gives it a new sequence.
     */
    private void setState(int state) {
        if (state != this.state) {
            this.state = state;
            manager.taskQueue.reposition(this);
        }
    }

    private Thread getThread() {
        return worker;
    }

    private void markStart() {
        startTime = System.currentTimeMillis();
    }

    private TaskCallback getCallback() {
        return callback;
    }

    private ReentrantLock getLock() {
        return Objects.requireNonNull(lock);
    }

    private boolean isScheduled() {
        return scheduled;
    }

    public final boolean isDone() {
        return done;
    }

    public final boolean isAborted() {
        return aborted;
    }

    private boolean isRunning() {
        return running;
    }

    private boolean isReady() {
        return ready;
    }

    private boolean isPending() {
        return pending;
    }

    private boolean isSuspended() {
        return suspended;
    }

    private boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Negative once the expiry has passed. Example: expireTime 5000 at current time 4200 gives 800
     * ms, or 0 in SECONDS because convert truncates.
     */
    public final long getDelay(TimeUnit unit) {
        long duration = getRemaining();
        return unit.convert(duration, TimeUnit.MILLISECONDS);
    }

    private long getRemaining() {
        return expireTime - System.currentTimeMillis();
    }

    /**
     * Clears the scheduling and run status and increments the low-nibble reset count. The count
     * saturates at 15, so it never carries into the limit nibble. Example: stateBits 0x32 becomes
     * 0x33, while 0x3F stays 0x3F.
     */
    private void reset() {
        scheduled = false;
        error = null;
        expireTime = 0L;
        byte attempts = this.stateBits;
        this.stateBits = (byte) (attempts + ((attempts & 15) < 15 ? 1 : 0));
        pending = false;
        running = false;
        timedOut = false;
    }

    private static void doNothing() {
    }

    public final void setPending() {
        pending = true;
    }

    /**
     * Clears the same fields as reset and then schedules again. Because expireTime was just
     * zeroed, scheduleDelay either moves the queued task or sets a fresh expiry.
     */
    private void resetWithDelay(int duration, TimeUnit unit) {
        scheduled = false;
        error = null;
        expireTime = 0L;
        byte stateBits = this.stateBits;
        this.stateBits = (byte) (stateBits + ((stateBits & 15) < 15 ? 1 : 0));
        pending = false;
        running = false;
        timedOut = false;
        this.scheduleDelay((long) duration, unit);
    }

    public abstract void execute();

    public abstract void finish();

    @Override
    public void onTimeout() {
        timedOut = true;
    }

    @Override
    public void afterRun() {
        if (pending || aborted) {
            release();
        }
    }

    /**
     * A negative group id throws IllegalArgumentException before any field changes.
     */
    public final void setGroup(int groupId, TaskExecutor group) {
        if (groupId < 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        } else {
            this.groupId = groupId;
            this.group = group;
        }
    }

    private int getAttempts() {
        return stateBits & 15;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    /**
     * Stores the low four bits of counter as the limit in the high nibble and keeps the current
     * reset count. Example: counter 5 with stateBits 0x02 gives 0x52, and counter 20 keeps only 4.
     */
    public final void setCounter(int counter) {
        stateBits = (byte) ((counter & 0xF) << 4 | (byte) (stateBits & 0xF));
    }

    public final void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * True while the reset count is below the limit. Example: 0x52 compares limit 5 with count 2
     * and returns true; 0x55 returns false.
     */
    private boolean canRetry() {
        byte bits = this.stateBits;
        return bits >> 4 > (bits & 15);
    }

    private void markAborted() {
        aborted = true;
    }

    // Flag bit 0x8000000 is set while the delay has not yet elapsed.
    private int updateDelayFlag() {
        // In the other case, masking with 0x40FFFFFE clears bit 0, bits 24 to 29 and bit 31, which
        // removes the delay flag along with them.
        this.flags = getDelay(TimeUnit.MILLISECONDS) > 0L ? this.flags | 0x8000000 : this.flags & 0x40FFFFFE;
        return this.flags;
    }

    private void bumpFlags() {
        // Uses the same increment-and-mask as the queue's offer. Example: flags 1 becomes 2, but
        // flags 0 stays 0 because bit 0 is masked off after the add.
        flags = flags + 1 & 0x40FFFFFE;
    }

    @Override
    public void beforeRun() {
        // Recording the thread here lets release drop the reference after the run.
        worker = Thread.currentThread();
        running = true;
        hashCode();
        worker.getName();
    }

    @Override
    public void release() {
        result = null;
        error = null;
        worker = null;
    }

    /**
     * Succeeds only for a pending task: it stores the result and clears pending, running and
     * aborted, so a second call returns false.
     */
    private boolean tryComplete(Object result) {
        if (!pending) {
            return false;
        } else {
            running = false;
            aborted = false;
            pending = false;
            this.result = result;
            return true;
        }
    }

    /**
     * A task that is neither periodic, waiting nor suspended becomes pending. A waiting task stops
     * running only when it is not pending, and a periodic task that is not done does the same. A
     * suspended task that is neither waiting nor periodic is left unchanged.
     */
    public final void refreshState() {
        if (!periodic && !waiting && !suspended) {
            pending = true;
            running = false;
        } else if (waiting && !pending) {
            running = false;
        } else {
            if (periodic && !done) {
                if (!pending) {
                    running = false;
                }
            }
        }

    }

    public final void checkOwner() {
        if (callback != null) {
            int status = TaskCallback.Status.value;
        }

    }

    /**
     * Copies the reset limit but starts the reset count at zero by masking with 0xF0. Timing,
     * flags and status fields are not copied, so the copy is scheduled on its own.
     */
    public final void copyFrom(DelayedTask other) {
        kind = other.kind;
        stateBits = (byte)(other.stateBits & 0xF0);
        attempts = other.attempts;
        state = other.state;
        callback = other.callback;
        groupId = other.groupId;
        group = other.group;
    }
}
