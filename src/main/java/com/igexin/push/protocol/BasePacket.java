package com.igexin.push.protocol;

import com.igexin.base.util.scheduler.task.Task;

/**
 * A packet of the push protocol: its type is the frame type on the wire, its body is what
 * encode() writes and decode() reads. Received packets are handed to the scheduler's handlers.
 */
public abstract class BasePacket implements Task {

    public int type;

    public int second;

    public int third;

    public volatile boolean active;

    public abstract void decode(byte[] body);

    public abstract byte[] encode();

    @Override
    public int getPriority() {
        return type;
    }

    @Override
    public boolean isFinished() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long getHandlerKey() {
        return 0;
    }
}
