package com.igexin.push.policy.task;

import com.igexin.connect.socket.ConnectionManager;

/**
 * Last task of the push scheduler: drops the queued packets and closes the push connection.
 */
public final class DestroyTask extends ControlTask {

    public static final int TYPE_ID = -2031;

    public DestroyTask() {
        super(TYPE_ID);
    }

    @Override
    public void execute() {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.clearTasks();
        manager.closeConnections();
    }
}
