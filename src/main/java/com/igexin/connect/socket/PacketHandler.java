package com.igexin.connect.socket;

import com.igexin.base.util.scheduler.task.Task;
import com.igexin.base.util.scheduler.task.TaskHandler;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.protocol.BasePacket;

/**
 * Takes the tasks the scheduler dispatches for the push connection: a packet read from the socket
 * first ends the wait of the packets sent for an answer, then goes to the push dispatcher; sent
 * packets whose wait is over are taken and dropped.
 */
public final class PacketHandler implements TaskHandler {

    public static final long KEY = Packet.TYPE_ID;

    @Override
    public final long getKey() {
        return KEY;
    }

    @Override
    public final boolean handle(Task task) {
        if (task instanceof BasePacket) {
            ConnectionManager.getInstance().processTasks(task.getClass().getSimpleName());
            return PushDispatcher.getInstance().onMessage((BasePacket) task);
        }
        if (task instanceof Packet) {
            ((Packet) task).run();
            return true;
        }
        return false;
    }
}
