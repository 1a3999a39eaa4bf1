/*
 * A singleton scheduler that keeps delayed tasks in a queue ordered by expiry and runs them on one
 * dispatch thread, with some tasks handed to a worker pool. Tasks enter taskQueue through
 * submitTask, or run at once on the caller's thread through runTaskNow. DispatchThread takes tasks
 * from the queue and runs them. A task that fails, or is passed to handleFailure, goes into
 * readyQueue, and drainReadyQueue hands it to the TaskHandlers registered in pendingTasks while
 * holding lock. The scheduler is also a broadcast receiver: it tracks a screen flag, arms
 * AlarmManager alarms, interrupts the dispatch thread for some actions, and asks ConnectionManager
 * to retry for another. start() must run before the dispatch thread or any alarm does anything.
 */
package com.igexin.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.UrlRequest;
import com.igexin.connect.socket.ConnectionManager;
import com.igexin.connect.socket.Packet;
import com.igexin.push.policy.ResponseHandler;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.protocol.BasePacket;
import com.igexin.util.log.CoreLogger;
import com.igexin.base.util.scheduler.task.Task;
import com.igexin.base.util.scheduler.api.TaskCallback;
import com.igexin.base.util.scheduler.api.TaskExecutor;
import com.igexin.base.util.scheduler.task.TaskHandler;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.protocol.FrameTypeFive;
import com.igexin.push.protocol.FrameTypeTwentySix;
import com.igexin.push.core.frame.PriorityFrame;
import com.igexin.push.policy.task.DestroyTask;
import com.igexin.push.policy.task.InitTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Task scheduler based on delayed task queue and worker pool.
 */
public class TaskScheduler extends BroadcastReceiver implements Comparator {

    public static final byte PRIORITY_LOWEST = Byte.MIN_VALUE;

    public static final byte STATE_IDLE = 0;

    public static final byte STATE_FINISH = 1 << 1;

    public static final byte STATE_FETCH = 1;

    public static final byte STATE_EXECUTE = -1;

    public static final byte MAX_RETRY_COUNT = 7;

    /**
     * Fallback delay for a negative alarm timestamp: 2 seconds, so -1 at a current time of
     * 1,000,000 ms becomes 1,002,000 ms.
     */
    public static final long WAKE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    public static final String TAG = TaskScheduler.class.getName();

    public static final String LABEL_E = "";

    public static final String LABEL_F = "";

    public static final String LABEL_G = "";

    public static final String LABEL_H = "";

    /**
     * Guards pendingTasks. drainReadyQueue holds it for as long as handlers run, while addHandler
     * only tries it and gives up if it is busy.
     */
    public final ReentrantLock lock = new ReentrantLock();

    public boolean initialized = false;

    /**
     * Maps each handler's key to its TaskHandler; drainReadyQueue uses the key a task carries to
     * choose a handler, and 0 means try every handler.
     */
    public final HashMap<Long, TaskHandler> pendingTasks = new HashMap<>(7);

    /**
     * Built with this scheduler as its comparator, so tasks are ordered by compareTasks.
     */
    public final DelayedTaskQueue<DelayedTask> taskQueue;

    /**
     * Holds failed tasks and tasks handed in through handleFailure until drainReadyQueue passes
     * them to a handler.
     */
    public final ReadyQueue readyQueue;

    public final DispatchThread dispatchThread;

    public PowerManager powerManager;

    /**
     * Set to true in init and changed by two broadcast actions in onReceive; scheduleCheckAlarm
     * arms the wake alarm only while it is true.
     */
    public volatile boolean screenOn;

    public AlarmManager alarmManager;

    /**
     * Package-specific action for the check alarm; onReceive compares against it to trigger a
     * connection retry.
     */
    public String actionName;

    public Intent checkIntent;

    /**
     * Fires checkIntent and is armed by setBackupAlarm. Its request code is hashCode() + 2, so it
     * differs from the one used for wakePendingIntent.
     */
    public PendingIntent checkPendingIntent;

    public Intent wakeIntent;

    /**
     * Fires wakeIntent and is armed by scheduleCheckAlarm. It stays null on listed brands, so no
     * wake alarm is ever set there.
     */
    public PendingIntent wakePendingIntent;

    public volatile long lastTriggerTime;

    public TaskScheduler() {
        taskQueue = new DelayedTaskQueue<>(this, this);
        readyQueue = new ReadyQueue();
        dispatchThread = new DispatchThread();
        // Static back-reference used by tasks. Every construction overwrites it, so tasks point to
        // whichever scheduler was built last.
        DelayedTask.manager = this;
    }

    private static TaskScheduler instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls can't create two
     * schedulers.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Starts the scheduler on the app's context.
     */
    public final void start() {
        // Calls init with the context held by AppContextHolder. Repeated calls do nothing once
        // initialized is set.
        init(AppContextHolder.appContext);
    }

    /**
     * Always queues the task as non-urgent and never runs it inline.
     */
    public final boolean submit(DelayedTask task) {
        return submitTask(task, false);
    }

    public final boolean submit(DelayedTask task, boolean urgent) {
        return submitTask(task, urgent);
    }

    /**
     * Unlike the two-argument forms, the three-argument forms may run the task on the calling
     * thread; see runTaskNow.
     */
    public final boolean submit(DelayedTask task, boolean urgent, boolean checkRunning) {
        return runTaskNow(task, urgent, checkRunning);
    }

    public final boolean addTask(DelayedTask task, boolean urgent, boolean checkRunning) {
        return runTaskNow(task, urgent, checkRunning);
    }

    public final boolean schedule(DelayedTask task, boolean urgent) {
        return submitTask(task, urgent);
    }

    public final boolean schedule(DelayedTask task, boolean urgent, boolean checkRunning) {
        return runTaskNow(task, urgent, checkRunning);
    }

    /**
     * Sends a packet over the push connection; null when there is no codec to send it with.
     */
    public final Packet submit(String address, String clientId, BasePacket packet) {
        // Sends with a timeout of 0 and no response handler.
        return submit(address, clientId, packet, 0, null);
    }

    public final Packet submit(String address, String clientId, BasePacket packet, int timeoutSeconds,
            ResponseHandler trigger) {
        // Returns null before building any packet when the connection manager has no config yet.
        // Otherwise the same BasePacket is both payload and owner of the queued Packet.
        ConnectionManager manager = ConnectionManager.getInstance();
        if (manager.config == null) {
            return null;
        }
        Packet sent = new Packet(address, null);
        sent.payload = packet;
        sent.owner = packet;
        sent.delaySeconds = timeoutSeconds;
        sent.trigger = trigger;
        manager.offerTask(sent);
        return sent;
    }

    /**
     * Both enqueue methods go through handleFailure, so the object must be a Task or a
     * ClassCastException is thrown.
     */
    public final boolean enqueue(Object task) {
        return handleFailure(task);
    }

    public final boolean enqueuePacket(Object task) {
        return handleFailure(task);
    }

    public final void flush() {
        drainReadyQueue();
    }

    public final void clear() {
        cancelCheckAlarm();
    }

    public final void scheduleAt(long timestamp) {
        setBackupAlarm(timestamp);
    }

    @Override
    public int compare(Object x, Object y) {
        return compareTasks((DelayedTask) x, (DelayedTask) y);
    }

    /**
     * Orders by expireTime first, then puts the higher state first, then the lower sequence, then
     * compares hash codes. For two tasks both due at 1000 with states 3 and 0, the state-3 task
     * (an urgent one) comes first.
     */
    private static int compareTasks(DelayedTask x, DelayedTask y) {
        if (x.expireTime < y.expireTime) {
            return -1;
        } else if (x.expireTime > y.expireTime) {
            return 1;
        } else {
            if (x.state > y.state) {
                return -1;
            } else if (x.state < y.state) {
                return 1;
            } else {
                if (x.sequence < y.sequence) {
                    return -1;
                } else if (x.sequence > y.sequence) {
                    return 1;
                } else {
                    return x.hashCode() - y.hashCode();
                }
            }
        }
    }

    /**
     * Tasks with a priority strictly between Integer.MIN_VALUE and 0 are treated as DelayedTask.
     * They are refused without calling the handler if already scheduled, and released once a
     * handler accepts them. Priorities from 0 to Integer.MAX_VALUE - 1 just go to the handler.
     * Exactly MIN_VALUE or MAX_VALUE returns false, so no handler sees the task.
     */
    private static boolean dispatchTask(Task task, TaskHandler handler) {
        int priority = task.getPriority();
        boolean handled = false;

        if ((priority > Integer.MIN_VALUE) && (priority < 0)) {
            DelayedTask delayedTask = (DelayedTask) task;
            boolean accepted = true;

            if (delayedTask.scheduled) {
                accepted = false;
            }

            if (accepted) {
                accepted = handler.handle(task);
            }
            if (accepted) {
                delayedTask.release();
            }

            return accepted;
        }

        if ((priority >= 0) && (priority < Integer.MAX_VALUE)) {
            handled |= handler.handle(task);
        }

        return handled;
    }

    /**
     * Interrupting breaks the dispatch thread out of its blocking take; its loop then falls
     * through to drainReadyQueue. This is how callers on other threads get queued failures
     * handled.
     */
    public final void interruptDispatch() {
        DispatchThread dispatch = dispatchThread;

        if (dispatch != null && !dispatch.isInterrupted()) {
            dispatchThread.interrupt();
        }
    }

    private void setPollInterval(int interval, TimeUnit unit) {
        dispatchThread.timeoutNanos = TimeUnit.MILLISECONDS.convert(interval, unit);
    }

    /**
     * Initialize task scheduler.
     */
    private void init(Context context) {
        // Guarded only by the initialized flag, which matters because dispatchThread.start() may
        // be called only once per Thread object.
        if (!initialized) {
            // On listed brands, receivers and alarms are skipped and their fields stay null. The
            // alarm methods cope with this by returning early, checking for null, or swallowing
            // errors.
            if (!DeviceInfo.isBrandListed()) {
                powerManager = (PowerManager) context.getSystemService(StringDecoder._se_v1("").intern());
                screenOn = true;

                alarmManager = (AlarmManager) context.getSystemService(StringDecoder._se_v1("").intern());

                // the first action prefix is also used for the wake alarm intent
                String wakeAction = StringDecoder._se_v1("").intern();
                // Two receivers take per-package actions (prefix plus package name), and two take
                // fixed actions; all of them land in onReceive.
                context.registerReceiver(this,
                        new IntentFilter(wakeAction + context.getPackageName()));
                context.registerReceiver(this,
                        new IntentFilter(StringDecoder._se_v1("").intern() + context.getPackageName()));
                context.registerReceiver(this,
                        new IntentFilter(StringDecoder._se_v1("").intern()));
                context.registerReceiver(this,
                        new IntentFilter(StringDecoder._se_v1("").intern()));

                // Adding the package name keeps each app's check action distinct from those of
                // other apps.
                actionName = StringDecoder._se_v1("").intern() + context.getPackageName();
                context.registerReceiver(this, new IntentFilter(actionName));

                wakeIntent = new Intent(wakeAction + context.getPackageName());
                // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and updates it
                // instead of creating a second one.
                wakePendingIntent = PendingIntent.getBroadcast(context, hashCode(), wakeIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();

                checkIntent = new Intent(actionName);
                checkPendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2,
                        checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
            }
            // Starts the dispatch thread even on listed brands, so the task queue works without
            // any alarm support.
            dispatchThread.start();

            try {
                // Yields so the freshly started dispatch thread gets a chance to begin before the
                // caller continues; any failure here is ignored.
                Thread.yield();
            } catch (Throwable throwable) {
            }

            initialized = true;
        }
    }

    /**
     * Add a task handler.
     */
    public final boolean addHandler(TaskHandler taskHandler) {
        // Returns false both when the key is already registered and when the lock is held
        // elsewhere, for example during drainReadyQueue, so callers may need to retry.
        boolean succeed = false;
        if (lock.tryLock()) {
            try {
                if (!pendingTasks.containsKey(taskHandler.getKey())) {
                    pendingTasks.put(taskHandler.getKey(), taskHandler);
                    succeed = true;
                }
            } catch (Throwable e) {
                CoreLogger.logMessage(StringDecoder._se_v1("").intern() + e.toString());
            } finally {
                lock.unlock();
            }
        }

        return succeed;
    }

    private boolean scheduleTask(DelayedTask task, boolean immediate, int attempts, long delay,
            byte kind, Object result, TaskCallback callback, int executorId,
            TaskExecutor executor) {
        // Fills in the task's retry, kind, result, callback, delay and executor fields before
        // queueing it through submitTask.
        task.attempts = attempts;
        task.setKind(kind);
        task.result = result;
        task.callback = callback;
        task.scheduleDelay(delay, TimeUnit.MILLISECONDS);
        task.setGroup(executorId, executor);

        return submitTask(task, immediate);
    }

    public final boolean submitTask(DelayedTask task, boolean urgent) {
        boolean succeed = false;

        // A task that is already running or pending is refused, so the same object is never queued
        // twice while active.
        if (!task.running && !task.pending) {
            DelayedTaskQueue<DelayedTask> queue = taskQueue;

            // Urgent requests carrying a PriorityFrame get Integer.MAX_VALUE, which sorts ahead of
            // every other task due at the same time.
            if (task instanceof UrlRequest && ((UrlRequest) task).result2 instanceof PriorityFrame) {
                task.state = (urgent ? Integer.MAX_VALUE : 0);
            } else {
                // Other urgent tasks get a rising counter value. Because higher state sorts first,
                // urgent A (1) and then urgent B (2), both due at the same time, run B before A.
                // Non-urgent tasks get 0.
                task.state = (urgent ? queue.waiterCount.incrementAndGet() : 0);
            }

            succeed = queue.offer(task);
        }

        return succeed;
    }

    /**
     * Cancel a task.
     */
    private boolean enqueueTask(DelayedTask task) {
        if (taskQueue != null) {
            // Delegates removal to the queue, and the boolean tells whether the task was found.
            return taskQueue.removeItem(task);
        }

        return false;
    }

    /**
     * Remove all tasks of certain class.
     */
    private boolean removeTasksOfClass(Class klass) {
        if (taskQueue != null) {
            return taskQueue.removeByClass(klass);
        }

        return false;
    }

    /**
     * Returns false for null or finished tasks. A non-Task object is logged and then rejected with
     * ClassCastException. This method only queues the task; callers on other threads must call
     * interruptDispatch to get it handled.
     */
    public final boolean handleFailure(Object task) {
        boolean succeed = false;
        if (task == null) {
            return succeed;
        }
        task.hashCode();
        try {
            if (task instanceof FrameTypeTwentySix) {
                task.hashCode();
            }
        } catch (Exception e) {
        }
        task.hashCode();
        CoreLogger.logMessage(
                StringDecoder._se_v1("").intern() + task.getClass().getName() + StringDecoder._se_v1("").intern()
                        + task.hashCode());
        if (!(task instanceof Task)) {
            throw new ClassCastException(StringDecoder._se_v1("").intern());
        }
        if (((Task) task).isFinished()) {
            return succeed;
        }
        ((Task) task).setActive(false);
        // A DestroyTask or InitTask first discards every ready task still waiting, so that it is
        // the only one left to hand over.
        if (task instanceof DestroyTask || task instanceof InitTask) {
            readyQueue.clear();
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
        }
        readyQueue.add(((Task) task));
        succeed = true;
        return succeed;
    }

    public final boolean runTaskNow(DelayedTask task, boolean urgent, boolean checkRunning) {
        boolean succeed = false;

        // An aborted task is neither run nor queued.
        if (task.aborted) {
            return succeed;
        }

        // Only urgent=true with checkRunning=false runs inline on the caller's thread; urgent=true
        // with checkRunning=true queues the task as urgent, and urgent=false queues it as
        // non-urgent.
        if (urgent && !checkRunning) {
            succeed = true;

            task.prepare();
            try {
                task.runBody();
                task.refreshState();
            } catch (Exception e) {
                // On failure the task is marked scheduled, so the finally block does not release
                // it; release happens later in dispatchTask or drainReadyQueue. The method returns
                // false even though it set succeed earlier.
                task.scheduled = true;
                task.error = e;
                task.setPending();
                task.checkOwner();
                handleFailure(task);
                interruptDispatch();
                return false;
            } finally {
                if (!task.scheduled) {
                    task.release();
                }
            }
        } else {
            succeed = submitTask(task, urgent && checkRunning);
        }

        return succeed;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // This action marks the screen on and re-arms the wake alarm for the queue's next wake
        // time, but only if one is set (positive).
        if (StringDecoder._se_v1("").intern().equals(intent.getAction())) {
            screenOn = true;
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            if (taskQueue.nextWakeTime.get() > 0) {
                scheduleCheckAlarm(taskQueue.nextWakeTime.get());
            }
        } else if (StringDecoder._se_v1("").intern().equals(intent.getAction())) {
            // This action marks the screen off, which stops scheduleCheckAlarm from arming any
            // alarm.
            screenOn = false;
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
        } else if (intent.getAction().startsWith(StringDecoder._se_v1("").intern()) || intent.getAction()
                .startsWith(StringDecoder._se_v1("").intern())) {
            Calendar c = Calendar.getInstance();
            c.getTime().toLocaleString();

            CoreLogger.logMessage(StringDecoder._se_v1("").intern() + screenOn);

            // Actions matching either prefix just wake the dispatch thread, so it drains the ready
            // queue and takes the next due task.
            interruptDispatch();
        } else if (actionName.equals(intent.getAction())) {
            Calendar c = Calendar.getInstance();
            Log.i(TAG, StringDecoder._se_v1("").intern() + c.getTime().toLocaleString());
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            try {
                CoreLogger.logMessage(StringDecoder._se_v1("").intern());
                // The check alarm asks the connection manager to retry; exceptions are swallowed
                // so the receiver never throws.
                ConnectionManager.getInstance().onRetry();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancels the wake alarm and ignores every error, including a null alarmManager.
     */
    private void cancelWakeAlarm() {
        try {
            if (wakePendingIntent != null) {
                alarmManager.cancel(wakePendingIntent);
            }
        } catch (Throwable throwable) {
        }
    }

    @TargetApi(19)
    public final void setBackupAlarm(long timestamp) {
        // Listed brands never got an alarm manager in init, so this returns before touching it.
        if (DeviceInfo.isBrandListed()) {
            return;
        }

        CoreLogger.logMessage(
                StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(),
                        Locale.getDefault()).format(new Date(timestamp)));

        if (timestamp < 0) {
            timestamp = System.currentTimeMillis() + WAKE_DELAY_MILLIS;
        }

        try {
            try {
                // setExact needs API 19; if it throws an Exception, the inexact set is used
                // instead, and any other Throwable is dropped.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, checkPendingIntent);
            } catch (Exception e) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, checkPendingIntent);
            }
        } catch (Throwable e) {
        }
    }

    public final void cancelCheckAlarm() {
        try {
            if (checkPendingIntent != null) {
                alarmManager.cancel(checkPendingIntent);
            }
        } catch (Throwable throwable) {
        }
    }

    @TargetApi(19)
    public final void scheduleCheckAlarm(long timestamp) {
        // While the screen is off nothing is armed or logged; the action that marks the screen on
        // re-arms the alarm from nextWakeTime.
        if (screenOn) {
            CoreLogger.logMessage(
                    StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(),
                            Locale.getDefault()).format(new Date(timestamp)));
            if (timestamp < 0) {
                timestamp = System.currentTimeMillis() + WAKE_DELAY_MILLIS;
            }

            try {
                if (wakePendingIntent != null) {
                    try {
                        // Unlike setBackupAlarm, any Throwable from setExact falls back to set,
                        // and a failure of set is logged rather than hidden.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, wakePendingIntent);
                    } catch (Throwable e) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, wakePendingIntent);
                    }
                }
            } catch (Throwable e) {
                CoreLogger.logMessage(StringDecoder._se_v1("").intern() + e.toString());
            }
        }
    }

    private boolean clearTasks() {
        if (taskQueue != null) {
            // Clears the queue's backing collection directly, without going through the queue's
            // own removal methods.
            taskQueue.queue.clear();

            return true;
        } else {
            return false;
        }
    }

    public final void drainReadyQueue() {
        while (true) {
            // Pulls tasks one at a time until the ready queue is empty, so one call hands over
            // everything queued so far, including tasks added while it runs.
            Task task = readyQueue.isEmpty() ? null : readyQueue.take();
            if (task == null) {
                return;
            }

            task.setActive(true);
            boolean dispatched = false;

            lock.lock();
            try {
                // With key 0 the task goes to each handler in map order until one accepts it; with
                // any other key only that handler is tried, and an unknown key leaves the task
                // undispatched.
                if (!pendingTasks.isEmpty()) {
                    long key = task.getHandlerKey();
                    if (key == 0) {
                        for (TaskHandler handler : pendingTasks.values()) {
                            dispatched = dispatchTask(task, handler);
                            if (dispatched) {
                                break;
                            }
                        }
                    } else {
                        TaskHandler handler = pendingTasks.get(key);
                        if (handler != null) {
                            dispatched = dispatchTask(task, handler);
                        }
                    }
                }
            } catch (Throwable e) {
                // A handler exception is logged and the loop goes on with the next ready task.
                CoreLogger.logMessage(StringDecoder._se_v1("").intern() + e.toString());
            } finally {
                if (!dispatched) {
                    // A negative-priority task that no handler accepted is released here, so it is
                    // not left held after a failure or with no handler.
                    int priority = task.getPriority();
                    if ((priority > Integer.MIN_VALUE) && (priority < 0)) {
                        ((DelayedTask) task).release();
                    }
                }
                lock.unlock();
            }

            // After a FrameTypeFive task is dispatched, the ready queue is reset.
            if (task instanceof FrameTypeFive) {
                readyQueue.reset();
                CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            }
        }
    }

    /**
     * Task scheduler dispatch thread.
     */
    public final class DispatchThread extends Thread {

        /**
         * Loop condition for run; the queue is cleared once it turns false.
         */
        public volatile boolean running = true;

        /**
         * Created on the first task that needs the pool.
         */
        public WorkerPool workerPool;

        public long lastActiveTime;

        public long timeoutNanos;

        public DispatchThread() {
            setName(StringDecoder._se_v1("").intern());
        }

        @Override
        public final void run() {
            // Raises the thread to foreground priority so task runs aren't delayed behind
            // background work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

            DelayedTaskQueue<DelayedTask> queue = taskQueue;

            // The fetch flag switches the loop between taking the next task and running the one
            // just taken.
            boolean fetch = true;
            DelayedTask task = null;

            while (running) {
                if (!fetch) {
                    try {
                        task.prepare();
                        task.hashCode();

                        // tasks flagged for the pool run on worker threads
                        if (task.isDone()) {
                            // Pool-bound tasks are handed off without running here, and the
                            // dispatch thread goes straight back to fetching.
                            if (workerPool == null) {
                                workerPool = new WorkerPool();
                            }
                            workerPool.dispatchToWorker(task);
                            task = null;
                            fetch = true;
                            continue;
                        }
                        // A periodic task with no expire time is logged and skipped without
                        // running.
                        if (task.periodic && task.expireTime == 0L) {
                            CoreLogger.logMessage(StringDecoder._se_v1("").intern()
                                    + task + StringDecoder._se_v1("").intern());
                            fetch = true;
                            continue;
                        }
                    } catch (Exception e) {
                        CoreLogger.logMessage(StringDecoder._se_v1("").intern() + e.toString());
                        fetch = true;
                        continue;
                    }

                    try {
                        // Runs on the dispatch thread itself, so a failure is added straight to
                        // readyQueue with no interrupt needed.
                        task.runBody();
                        task.refreshState();
                    } catch (Exception e) {
                        CoreLogger.logMessage(StringDecoder._se_v1("").intern() + e.toString());
                        task.scheduled = true;
                        task.error = e;
                        task.checkOwner();
                        task.setPending();
                        readyQueue.add(task);
                    } finally {
                        // Draining here lets handlers see a failure from this run right away,
                        // before the next task is taken.
                        drainReadyQueue();
                        if (!task.scheduled) {
                            task.release();
                        }
                        // A task that ends neither pending nor running is put back with state 0,
                        // so it sorts as non-urgent by its expire time.
                        if (!task.pending && !task.running) {
                            task.state = 0;
                            queue.offer(task);
                        }
                    }
                    task = null;
                    fetch = true;
                }

                try {
                    // take blocks until a task is due; an interrupt ends up here as an exception,
                    // leaving task null when none was held.
                    task = queue.take();
                } catch (Exception e) {
                }

                if (task != null) {
                    // Pending or aborted tasks are dropped here instead of being run.
                    if (!task.pending && !task.aborted) {
                        fetch = false;
                        continue;
                    }
                    task = null;
                    continue;
                }

                // Reached when take gave nothing, usually after interruptDispatch, so ready tasks
                // get handed to handlers.
                drainReadyQueue();
            }

            queue.queue.clear();
        }
    }

    /**
     * A worker-thread pool for tasks the dispatch thread sends off. maxWorkers is 0 and the shared
     * queue is a SynchronousQueue, so a task goes to a worker already waiting in takeTask or else
     * starts a new thread, up to maxCount. Tasks with a non-zero kind are routed to the worker
     * bound to that kind.
     */
    public final class WorkerPool {

        public final ReentrantLock workerLock;

        public final BlockingQueue<DelayedTask> queue;

        public final HashMap<Integer, Worker> workersById;

        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60);

        public volatile int activeCount;

        public volatile int maxWorkers = 0;

        public ThreadFactory threadFactory;

        public volatile int maxCount;

        public WorkerPool() {
            workerLock = new ReentrantLock();
            queue = new SynchronousQueue<>();
            workersById = new HashMap<>();
            threadFactory = new NamedThreadFactory();
            maxCount = Integer.MAX_VALUE;
        }

        private void dispatchToWorker(DelayedTask task) {
            // Looking up and offering under workerLock matters because pollTask unbinds an idle
            // worker under the same lock. So a task can't be put on a local queue after that queue
            // was found empty and dropped.
            if (task.kind != 0) {
                workerLock.lock();
                try {
                    Worker worker = workersById.get(task.kind);
                    if (worker != null) {
                        worker.localQueue.offer(task);
                        return;
                    }
                } finally {
                    workerLock.unlock();
                }
            }

            // With maxWorkers at 0 this never starts a worker, so, for example, a first task of
            // kind 0 fails the offer (no worker is waiting) and offerToNewWorker starts a thread
            // with it.
            if (activeCount < maxWorkers && startWorker(task)) {
                return;
            }
            if (!queue.offer(task)) {
                offerToNewWorker(task);
                return;
            }
            if (activeCount == 0) {
                ensureWorker();
            }
        }

        /**
         * Same path as dispatchToWorker without the per-kind routing.
         */
        private void enqueueOrStart(DelayedTask task) {
            if (activeCount < maxWorkers && startWorker(task)) {
                return;
            }
            if (!queue.offer(task)) {
                offerToNewWorker(task);
                return;
            }
            if (activeCount == 0) {
                ensureWorker();
            }
        }

        public final DelayedTask takeTask() {
            for (; ; ) {
                try {
                    DelayedTask task;
                    // Whenever activeCount exceeds maxWorkers (any live worker while maxWorkers is
                    // 0), waiting is capped at keepAliveNanos, 60 s by default. After that, an
                    // empty queue returns null and the worker ends.
                    if (activeCount > maxWorkers) {
                        task = queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                    } else {
                        task = queue.take();
                    }
                    if (task != null) {
                        return task;
                    }
                    if (queue.isEmpty()) {
                        return null;
                    }
                } catch (InterruptedException e) {
                    continue;
                }
            }
        }

        public final void ensureWorker() {
            workerLock.lock();
            Thread thread = null;
            try {
                // Starts a worker with no first task when there are fewer than max(maxWorkers, 1)
                // workers and the shared queue reports waiting tasks.
                if (activeCount < Math.max(maxWorkers, 1) && !queue.isEmpty()) {
                    thread = newWorker(null);
                }
            } finally {
                workerLock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        public final boolean startWorker(DelayedTask firstTask) {
            workerLock.lock();
            Thread thread = null;
            try {
                // The thread is made under the lock but started after it is released, so workers
                // don't start while workerLock is held.
                if (activeCount < maxWorkers) {
                    thread = newWorker(firstTask);
                }
            } finally {
                workerLock.unlock();
            }
            if (thread != null) {
                thread.start();
                return true;
            }
            return false;
        }

        public final boolean offerToNewWorker(DelayedTask task) {
            workerLock.lock();
            Thread thread = null;
            try {
                // Bounded by maxCount, Integer.MAX_VALUE by default.
                if (activeCount < maxCount) {
                    thread = newWorker(task);
                }
            } finally {
                workerLock.unlock();
            }
            if (thread != null) {
                thread.start();
                return true;
            }
            return false;
        }

        public final boolean workerExited(Worker worker) {
            workerLock.lock();
            try {
                // When the last worker leaves while tasks still wait, a replacement is started. A
                // worker whose local queue still holds tasks gets true back and keeps looping, and
                // its id mapping stays. All other cases unmap it and return false.
                if (--activeCount == 0 && !queue.isEmpty()) {
                    Thread thread = newWorker(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.localQueue.isEmpty()) {
                    // the worker still has queued tasks and keeps running
                    return true;
                }
                workersById.remove(worker.workerId);
            } finally {
                workerLock.unlock();
            }
            return false;
        }

        private Thread newWorker(DelayedTask firstTask) {
            Worker worker = new Worker(firstTask);
            // A first task with a non-zero kind binds the new worker to that kind, so later tasks
            // of the kind go to its local queue.
            if (firstTask != null && firstTask.kind != 0) {
                workersById.put(firstTask.kind, worker);
            }
            Thread thread = threadFactory.newThread(worker);
            if (thread != null) {
                // activeCount goes up only when the factory really produced a thread; callers hold
                // workerLock.
                ++activeCount;
            }
            return thread;
        }

        // ---- Worker ----

        public final class Worker implements Runnable {

            /**
             * Each Worker runs its first task, then tasks of its bound kind, then shared-queue
             * tasks, until it finds nothing. localQueue holds tasks routed to it by kind.
             */
            public final BlockingQueue<DelayedTask> localQueue;

            /**
             * Kind this worker serves; 0 means unbound, and pollTask then skips the local queue.
             */
            public volatile int workerId;

            /**
             * First task given at creation; run takes it once and clears it.
             */
            public DelayedTask pendingTask;

            public volatile boolean running;

            /**
             * Last task this worker finished; cleared by clearQueue.
             */
            public DelayedTask currentTask;

            public Worker(DelayedTask firstTask) {
                pendingTask = firstTask;
                localQueue = new LinkedBlockingQueue<>();
            }

            @Override
            public final void run() {
                boolean active = true;
                // Loops again only while workerExited reports queued local tasks left.
                while (active) {
                    try {
                        DelayedTask task = pendingTask;
                        pendingTask = null;

                        for (; ; ) {
                            // Sources are tried in order: the first task, then the local queue
                            // (only when bound), then the shared queue. null from all of them ends
                            // the inner loop.
                            if (task == null) {
                                task = pollTask();
                            }
                            if (task == null) {
                                task = takeTask();
                            }
                            if (task == null) {
                                break;
                            }

                            currentTask = null;
                            // An unbound worker takes on the kind of the first task it runs; a
                            // kind of 0 leaves it unbound.
                            if (workerId == 0) {
                                workerId = task.kind;
                            }

                            boolean running = true;
                            DelayedTask atask = task;
                            // The body runs once per task; running is cleared at the end of the
                            // first pass.
                            while (running) {
                                try {
                                    atask.runBody();
                                    atask.refreshState();
                                } catch (Exception e) {
                                    CoreLogger.logMessage(
                                            StringDecoder._se_v1("").intern() + e.toString());
                                    atask.scheduled = true;
                                    atask.error = e;
                                    atask.checkOwner();
                                    atask.setPending();
                                    // Off the dispatch thread, a failure is queued and the
                                    // dispatch thread interrupted so drainReadyQueue picks it up.
                                    handleFailure(atask);
                                    interruptDispatch();
                                } finally {
                                    if (!atask.scheduled) {
                                        atask.release();
                                    }
                                    // periodic tasks with an expire time run again when it falls due
                                    if (!atask.pending && atask.periodic && atask.expireTime != 0L) {
                                        atask.state = 0;
                                        taskQueue.offer(atask);
                                    }
                                }
                                running = false;
                                atask = null;
                            }
                            // Records the task just finished and clears the local so the next pass
                            // fetches a new one.
                            currentTask = task;
                            task = null;
                        }
                    } catch (Exception e) {
                        CoreLogger.logMessage(
                                StringDecoder._se_v1("").intern() + e.toString());
                    } finally {
                        // When the worker is not kept alive, its leftover local tasks are dropped.
                        active = workerExited(this);
                        if (!active) {
                            clearQueue();
                        }
                    }
                }
            }

            /**
             * Runs one task with the same failure and requeue handling as the loop in run.
             */
            private void runTask(DelayedTask task) {
                if (workerId == 0) {
                    workerId = task.kind;
                }
                boolean running = true;
                while (running) {
                    try {
                        task.runBody();
                        task.refreshState();
                    } catch (Exception e) {
                        CoreLogger.logMessage(
                                StringDecoder._se_v1("").intern() + e.toString());
                        task.scheduled = true;
                        task.error = e;
                        task.checkOwner();
                        task.setPending();
                        handleFailure(task);
                        interruptDispatch();
                    } finally {
                        if (!task.scheduled) {
                            task.release();
                        }
                        if (!task.pending && task.periodic && task.expireTime != 0L) {
                            task.state = 0;
                            taskQueue.offer(task);
                        }
                    }
                    running = false;
                }
            }

            private DelayedTask pollTask() {
                for (; ; ) {
                    // Unbound workers skip local polling so they fall through to the shared queue.
                    if (workerId == 0) {
                        return null;
                    }
                    try {
                        DelayedTask task;
                        do {
                            // Each poll waits up to keepAliveNanos, so a bound worker sits idle up
                            // to that long before giving up its kind.
                            task = localQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);

                            if (task != null) {
                                return task;
                            }
                        } while (!localQueue.isEmpty());

                        workerLock.lock();
                        try {
                            // Checked again under workerLock: if still empty, the worker unbinds
                            // so a later task of this kind starts a fresh worker. Otherwise it
                            // loops and polls again.
                            if (localQueue.isEmpty()) {
                                workersById.remove(workerId);
                                workerId = 0;
                                return null;
                            }
                        } finally {
                            workerLock.unlock();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt just retries the poll.
                        continue;
                    }
                }
            }

            private void clearQueue() {
                // Drops tasks left on the local queue when the worker exits.
                localQueue.clear();
                currentTask = null;
            }
        }

        // ---- NamedThreadFactory ----

        public final class NamedThreadFactory implements ThreadFactory {

            /**
             * Gives each thread a name suffix starting at 1 and rising with every thread made.
             */
            public final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable,
                        StringDecoder._se_v1("").intern() + counter.incrementAndGet());

                return thread;
            }
        }
    }
}
