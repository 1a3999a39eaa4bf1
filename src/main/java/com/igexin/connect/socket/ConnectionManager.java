/*
 * Keeps one process-wide socket connection and the packets waiting on it. A connect task starts
 * only when no socket is open and no connector exists. Its callbacks, and those of the reader and
 * writer built on the connected socket, either post a message to the shared Handler or call
 * scheduleSend. scheduleSend posts at most one message until resetPending clears the flag. Packets
 * returned by the writer run at once or wait in the deadline-sorted tasks list under listLock,
 * where processTasks runs them and arms wake-ups. Teardown goes through closeConnections, then
 * allClosed, which drops references once the connector, reader and writer have all finished.
 */
package com.igexin.connect.socket;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.base64.ChainLink;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.base.core.task.connect.socket.listener.ConnectListener;
import com.igexin.base.core.task.connect.socket.listener.ResultListener;
import com.igexin.base.core.task.connect.socket.listener.SocketListener;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.PushCore;
import com.igexin.push.policy.ClockManager;
import com.igexin.push.policy.codec.MessageFramer;
import com.igexin.push.policy.codec.PacketCodec;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {

    private static final String emptyString = "";
    /**
     * Static monitor for tasks and delay; enqueueTask, processTasks and clearTasks all lock on it,
     * while offerTask guards pendingTasks with lock instead.
     */
    public static final Object listLock = new Object();
    /**
     * Delayed packets, re-sorted with taskOrder after every insert so index 0 always has the
     * earliest deadline.
     */
    public final List<Packet> tasks;
    /**
     * Set by scheduleSend and cleared only by resetPending, so a burst of failing callbacks
     * collapses into one queued Handler message.
     */
    private final AtomicBoolean messagePending;
    /**
     * Taken from PushCore; the listeners post here, so connection events are handled on the
     * Handler's looper thread, not on the reader or writer threads.
     */
    private final Handler handler;
    public ChainLink config;

    private ConnectionManager() {
        messagePending = new AtomicBoolean(false);
        tasks = new ArrayList();
        handler = PushCore.getInstance().handler;
        lock = new ReentrantLock();
        queueCondition = lock.newCondition();
        pendingTasks = new ConcurrentLinkedQueue<Packet>();
        // frames on the socket carry the packets of the push protocol
        config = new MessageFramer(StringDecoder._se_v1("").intern());
        new PacketCodec(StringDecoder._se_v1("").intern(), config);
        // Orders packets by start time plus delay; nulls go last.
        taskOrder = new Comparator<Packet>() {
            @Override
            public final int compare(Packet p1, Packet p2) {
                if (p1 == null) return 1;
                if (p2 == null) return -1;

                // Deadline in milliseconds; for example startTime 1000 with delaySeconds 5 gives
                // 6000, and startTime 3000 with delaySeconds 2 gives 5000, so the second packet
                // sorts first.
                long p1Deadline = p1.startTime + TimeUnit.SECONDS.toMillis(p1.delaySeconds);
                long p2Deadline = p2.startTime + TimeUnit.SECONDS.toMillis(p2.delaySeconds);

                return (Long.compare(p1Deadline, p2Deadline));
            }
        };
    }

    /**
     * Opens the push connection unless it is open or opening.
     */
    public static void connect() {
        getInstance().scheduleSend();
    }

    /**
     * Registers a PacketHandler with the scheduler before ConnectionController receives INIT, so
     * packets the reader enqueues have a handler.
     */
    public static void init() {
        PushCore.getInstance();
        TaskScheduler.getInstance().addHandler(new PacketHandler());
        ConnectionController.handleAction(MessageTypes.INIT);
    }

    /**
     * When a socket is open or a connector already exists, this only logs both values, which keeps
     * a single connect attempt in flight. Each callback posts a code one below the matching
     * MessageTypes constant, except onError, which calls requestSend.
     */
    private void startConnector() {
        boolean socketOpen = (socket != null && !socket.isClosed());
        if (!socketOpen && (connector == null)) {
            CoreLogger.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
            connector = new SocketConnectTask(new ConnectListener() {
                @Override
                public final void onConnected(Socket socket) {
                    Message msg = Message.obtain();
                    // The connected socket travels to the Handler in msg.obj.
                    msg.obj = socket;
                    msg.what = MessageTypes.CONNECTED - 1;
                    getHandler(ConnectionManager.this).sendMessage(msg);
                }

                @Override
                public final void onError(Exception ex) {
                    CoreLogger.log(StringDecoder._se_v1("").intern() + ex.toString());
                    requestSend(ConnectionManager.this);
                }

                @Override
                public final void onComplete() {
                    getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
                }

                @Override
                public final void onRetry() {
                    getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.RETRY - 1);
                }
            });
            TaskScheduler.getInstance().submit(connector, true);
        } else {
            CoreLogger.log(StringDecoder._se_v1("").intern() + socketOpen + StringDecoder._se_v1("").intern() + connector);
        }
    }

    private void startReader(Socket s) throws IOException {
        // Uses whatever config is current at this moment; later changes reach the reader through
        // setConfig.
        reader = new PacketReader(new StreamReader(s.getInputStream()), config);
        reader.listener = new SocketListener() {
            @Override
            public final void onRetry() {
            }

            @Override
            public final void onComplete() {
                getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
            }

            @Override
            public final void onError(Exception ex) {
                CoreLogger.log(StringDecoder._se_v1("").intern() + ex.toString());
                // One specific error message resets the ClockManager instead of calling
                // requestSend; a null message always takes the requestSend branch.
                if (ex.getMessage() != null && ex.getMessage().equals(StringDecoder._se_v1("").intern())) {
                    ClockManager.Holder.getInstance().reset();
                } else {
                    requestSend(ConnectionManager.this);
                }
            }
        };
        TaskScheduler.getInstance().submit(reader, true);
    }

    private void startWriter(Socket s) throws IOException {
        writer = new PacketWriter(new StreamWriter(s.getOutputStream()), config);
        writer.listener = new ResultListener() {
            @Override
            public final void onComplete() {
                getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
            }

            @Override
            public final void onResult(Packet task) {
                // When DeviceInfo.isBrandListed() is true, results are dropped instead of being
                // queued or run.
                if (!DeviceInfo.isBrandListed()) {
                    ConnectionManager.this.enqueueTask(task);
                }
            }

            @Override
            public final void onError(Exception ex) {
                CoreLogger.log(StringDecoder._se_v1("").intern() + ex.toString());
                requestSend(ConnectionManager.this);
            }
        };
        TaskScheduler.getInstance().submit(writer, true);
    }

    private void scheduleSend() {
        // getAndSet makes the test and the set one atomic step, so of several concurrent callers
        // only the first posts INIT - 1.
        if (!messagePending.getAndSet(true)) {
            handler.sendEmptyMessage(MessageTypes.INIT - 1);
        }
    }

    /**
     * Waiting packets are run first. The short-circuit matters: allClosed is only consulted when
     * something exists, and its true path clears references before resetPending. Otherwise the
     * tasks and socket are stopped and the pending flag stays set.
     */
    private void cleanupConnection() {
        clearTasks();
        if ((connector == null && writer == null && reader == null) || allClosed()) {
            resetPending();
            return;
        }
        closeConnections();
    }

    /**
     * Only drops references and detaches the reader's and writer's streams; the socket itself is
     * closed by closeConnections, not here.
     */
    private void clearConnections() {
        if (writer != null) {
            writer.output = null;
            writer = null;
        }
        if (reader != null) {
            reader.input = null;
            reader = null;
        }
        connector = null;
        socket = null;
    }

    private void enqueueTask(Packet task) {
        // A packet with no delay or no trigger runs on the caller's thread, which is the writer's
        // thread when called from onResult; this means only packets with a trigger enter the list.
        if (task.delaySeconds <= 0 || task.trigger == null) {
            task.run();
        } else {
            // Stamping startTime here makes the taskOrder deadline count from insertion.
            long now = task.startTime = System.currentTimeMillis();
            synchronized (listLock) {
                tasks.add(task);
                Collections.sort(tasks, taskOrder);
                Packet nextTask = tasks.get(0);
                // delay is taken from the list head, not from the packet just added. For example,
                // delaySeconds 3 gives 3000, and when the list was empty the alarm goes to now +
                // WAKE_DELAY_MILLIS + 3000.
                delay = TimeUnit.SECONDS.toMillis(nextTask.delaySeconds);

                // Only the first pending packet arms the wake-up timer.
                if (delay > 0) {
                    if (tasks.size() == 1) {
                        long hardwareDelay = TaskScheduler.WAKE_DELAY_MILLIS + delay;
                        CoreLogger.log(StringDecoder._se_v1("").intern() + task.toString() + StringDecoder._se_v1("").intern() + task.owner.getClass().getName() + "" + hardwareDelay);
                        TaskScheduler.getInstance().scheduleAt(now + hardwareDelay);
                    }
                }

                tasks.size();
            }
        }
    }

    /**
     * paused makes resetPending run once per connection; connect(Socket) and resumeAndPost clear
     * it again.
     */
    private void stopIfDone() {
        if (allClosed() && !paused) {
            resetPending();
            paused = true;
        }
    }

    private boolean isSocketOpen() {
        return socket != null && !socket.isClosed();
    }

    /**
     * signalAll wakes every thread waiting on queueCondition. The caller never sees an exception,
     * and the inner try around unlock absorbs the IllegalMonitorStateException ReentrantLock
     * throws if lock() had failed.
     */
    public final void offerTask(Packet task) {
        try {
            lock.lock();
            pendingTasks.offer(task);
            queueCondition.signalAll();
        } catch (Exception e) {
        } finally {
            try {
                lock.unlock();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The reader reads config on every loop pass, so the new codec applies to its next frame; the
     * writer gets it through its serializer field.
     */
    public final void setConfig(ChainLink c) {
        config = c;
        if (reader != null) {
            reader.config = c;
        }
        if (writer != null) {
            writer.serializer = c;
        }
    }

    /**
     * Does nothing when brand-listed. delay is not reset before the scan, so it keeps the smaller
     * of its old value and each trigger's nextDelay; a negative old value is always replaced.
     */
    public final void processTasks(String context) {
        if (DeviceInfo.isBrandListed()) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (listLock) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + context + StringDecoder._se_v1("").intern());
            Iterator<Packet> taskIterator = tasks.iterator();
            boolean taskExecuted = false;
            // Runs the first due packet; otherwise keeps the shortest remaining delay.
            while (taskIterator.hasNext()) {
                Packet receivedPacket = taskIterator.next();
                // trigger is used without a null check because enqueueTask only lists packets that
                // have one.
                if (!receivedPacket.trigger.isDue(now, receivedPacket)) {
                    long candidateDelay = receivedPacket.trigger.nextDelay(now, receivedPacket);
                    if (delay < 0 || delay > candidateDelay) {
                        delay = candidateDelay;
                    }
                } else {
                    receivedPacket.run();
                    receivedPacket.trigger.reset();
                    taskIterator.remove();
                    taskExecuted = true;
                    break;
                }
            }

            // The scheduler is cleared before either branch below may arm a new wake-up.
            TaskScheduler.getInstance().clear();
            if (taskExecuted) {
                CoreLogger.log(StringDecoder._se_v1("").intern());
                onRetry();
                return;
            }

            // Even with nothing due, the head packet is run, handed to the scheduler and removed.
            // For example, delay 10000 and two packets with nextDelay 4000 and 9000 give delay
            // 4000; the head is removed, one packet stays, and the alarm goes to now + 4000 +
            // WAKE_DELAY_MILLIS.
            if (tasks.size() > 0) {
                Packet nextTask = tasks.get(0);
                nextTask.run();
                TaskScheduler.getInstance().enqueuePacket(nextTask);
                tasks.remove(nextTask);
                nextTask.owner.getClass();
                CoreLogger.log(StringDecoder._se_v1("").intern() + nextTask.toString() + StringDecoder._se_v1("").intern() + nextTask.owner.getClass().getSimpleName());
            }

            int remaining = tasks.size();
            CoreLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(remaining)));
            if (remaining > 0 && delay > 0L) {
                CoreLogger.log(StringDecoder._se_v1("").intern() + delay);
                TaskScheduler.getInstance().scheduleAt(now + delay + TaskScheduler.WAKE_DELAY_MILLIS);
            }
        }
    }

    /**
     * A null connector throws here and reaches the catch, which calls scheduleSend like any stream
     * failure. The reader is submitted before the writer is built, so a failure in getOutputStream
     * leaves the reader running.
     */
    public final void connect(Socket s) {
        try {
            if (connector.isCancelled()) return;
            socket = s;
            // the close of this new connection is to be reported again
            paused = false;
            reader = new PacketReader(new StreamReader(s.getInputStream()), config);
            reader.listener = new SocketListener() {
                @Override
                public final void onComplete() {
                    getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
                }

                @Override
                public final void onError(Exception ex) {
                    CoreLogger.log(StringDecoder._se_v1("").intern() + ex.toString());
                    if (ex.getMessage() != null && ex.getMessage().equals(StringDecoder._se_v1("").intern())) {
                        ClockManager.Holder.getInstance().reset();
                    } else {
                        requestSend(ConnectionManager.this);
                    }
                }

                @Override
                public final void onRetry() {
                }
            };
            TaskScheduler.getInstance().submit(reader, true);
            writer = new PacketWriter(new StreamWriter(s.getOutputStream()), config);
            writer.listener = new ResultListener() {
                @Override
                public final void onError(Exception ex) {
                    CoreLogger.log(StringDecoder._se_v1("").intern() + ex.toString());
                    requestSend(ConnectionManager.this);
                }

                @Override
                public final void onComplete() {
                    getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
                }

                @Override
                public final void onResult(Packet task) {
                    if (!DeviceInfo.isBrandListed()) {
                        ConnectionManager.this.enqueueTask(task);
                    }
                }
            };
            TaskScheduler.getInstance().submit(writer, true);
        } catch (Exception ex) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + ex.toString());
            scheduleSend();
        }
    }

    /**
     * Clearing the flag first lets the next scheduleSend post again, then ConnectionController
     * receives RESET.
     */
    public final void resetPending() {
        messagePending.set(false);
        PushCore.getInstance();
        ConnectionController.handleAction(MessageTypes.RESET);
    }

    public final synchronized void postTaskMessage() {
        handler.sendEmptyMessage(MessageTypes.POST_TASK - 1);
    }

    /**
     * Clears paused after posting, so stopIfDone can report the next close.
     */
    public final synchronized void resumeAndPost() {
        handler.sendEmptyMessage(MessageTypes.RESUME - 1);
        paused = false;
    }

    /**
     * Like onError, it logs and calls scheduleSend, so it posts nothing while a send is already
     * pending.
     */
    public final synchronized void onRetry() {
        CoreLogger.log(StringDecoder._se_v1("").intern());
        scheduleSend();
    }

    public final synchronized void onError() {
        CoreLogger.log(StringDecoder._se_v1("").intern());
        scheduleSend();
    }

    /**
     * Stops the tasks and closes the socket but keeps every reference, so allClosed can later
     * check each finished flag; a failing close is ignored.
     */
    public final void closeConnections() {
        CoreLogger.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
        if (connector != null) {
            connector.stop();
        }
        if (writer != null) {
            writer.stop();
        }
        if (reader != null) {
            reader.stop();
        }
        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    socket.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Drops the connection references once every task has finished.
    public final boolean allClosed() {
        // A missing task counts as finished, so with nothing created this returns true and still
        // runs clearConnections.
        if (connector == null || connector.finished) {
            if (reader == null || reader.finished) {
                if (writer == null || writer.finished) {
                    clearConnections();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each waiting packet runs once before being discarded. The delayed list is flushed only when
     * not brand-listed; pendingTasks is flushed every time, without taking lock.
     */
    public final void clearTasks() {
        if (!DeviceInfo.isBrandListed()) {
            TaskScheduler.getInstance().clear();
            CoreLogger.log(StringDecoder._se_v1("").intern());
            synchronized (listLock) {
                if (!tasks.isEmpty()) {
                    for (Packet task : tasks) {
                        task.run();
                    }
                    tasks.clear();
                }
            }
        }

        if (!pendingTasks.isEmpty()) {
            for (Packet task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Set by connect(Socket) and nulled by clearConnections; isSocketOpen and startConnector test
     * it for null and closed.
     */
    public Socket socket;
    public SocketConnectTask connector;
    public PacketReader reader;
    public PacketWriter writer;
    /**
     * True once stopIfDone has reported a close; cleared by connect(Socket) and resumeAndPost.
     */
    public boolean paused;
    /**
     * Wake-up delay in milliseconds, written under listLock by enqueueTask and processTasks.
     */
    public long delay;
    /**
     * Pairs with queueCondition; offerTask holds it while adding to pendingTasks and signalling.
     */
    public Lock lock;
    public Condition queueCondition;
    public ConcurrentLinkedQueue<Packet> pendingTasks;
    public final Comparator<Packet> taskOrder;

    /**
     * The JVM runs class initialization once, so INSTANCE is built on the first getInstance call
     * and shared afterwards.
     */
    public static final class InstanceHolder {
        private static final ConnectionManager INSTANCE = new ConnectionManager();

        private InstanceHolder() {
        }

        public static ConnectionManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConnectionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static accessors through which the anonymous listeners reach the handler and scheduleSend.
     */
    public static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    public static void requestSend(ConnectionManager manager) {
        manager.scheduleSend();
    }
}
