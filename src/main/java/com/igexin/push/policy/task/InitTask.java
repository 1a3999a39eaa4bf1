package com.igexin.push.policy.task;

import com.igexin.push.core.dispatch.PushDispatcher;

/**
 * First task of the push scheduler: starts the keep-alive and reconnect timers of the connection.
 */
public final class InitTask extends ControlTask {

    public static final int TYPE_ID = -2032;

    public InitTask() {
        super(TYPE_ID);
    }

    @Override
    public void execute() {
        PushDispatcher.initServices();
    }
}
