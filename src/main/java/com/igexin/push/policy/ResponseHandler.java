package com.igexin.push.policy;

import com.igexin.connect.socket.Packet;

import java.util.concurrent.TimeUnit;

/**
 * Times the wait for the answer to a packet sent in sync mode: the wait is over once the
 * packet's delay has passed since it was written.
 */
public final class ResponseHandler {

    private long deadline = -1L;

    private long deadlineOf(Packet packet) {
        if (deadline < 0) {
            deadline = packet.startTime + TimeUnit.SECONDS.toMillis(packet.delaySeconds);
        }
        return deadline;
    }

    public final synchronized boolean isDue(long now, Packet packet) {
        return now >= deadlineOf(packet);
    }

    /** Milliseconds left before the wait is over (0 once due). */
    public final synchronized long nextDelay(long now, Packet packet) {
        return Math.max(0L, deadlineOf(packet) - now);
    }

    /** Forgets the deadline, so the next packet timed with this handler gets its own. */
    public final synchronized void reset() {
        deadline = -1L;
    }
}
