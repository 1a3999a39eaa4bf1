package com.igexin.connect.socket;

import com.igexin.base64.ChainLink;
import com.igexin.base64.UrlRequest;
import com.igexin.push.policy.ResponseHandler;

/**
 * A packet on its way over the push connection: the writer serializes {@link #payload}; a packet
 * sent with a {@link #trigger} waits up to {@link #delaySeconds} for its answer.
 */
public class Packet extends UrlRequest {

    /** Dispatch key of packets handed back to the scheduler's handlers. */
    public static final int TYPE_ID = -2034;

    /** What the writer serializes (a protocol packet). */
    public Object payload;
    /** The object the packet was sent for. */
    public Object owner;
    /** Seconds to wait for the answer; 0 when no answer is awaited. */
    public int delaySeconds;
    /** Decides when the wait for the answer is over. */
    public ResponseHandler trigger;
    /** Set once the packet's wait is over (answered, timed out or dropped). */
    public volatile boolean completed;
    public volatile long completedTime;

    public Packet(String url, ChainLink next) {
        super(url, next);
        // handed back to the scheduler, the packet goes to the connection's packet handler
        handlerKey = PacketHandler.KEY;
    }

    /** Ends the packet's wait and wakes the threads waiting on it. */
    public final void run() {
        lock.lock();
        try {
            completed = true;
            completedTime = System.currentTimeMillis();
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getPriority() {
        return TYPE_ID;
    }

    /** Run by the scheduler: queue the packet for the connection's writer. */
    @Override
    public void execute() {
        completed = false;
        ConnectionManager.getInstance().offerTask(this);
    }

    @Override
    public void finish() {
        run();
    }
}
