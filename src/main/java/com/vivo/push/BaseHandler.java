/*
 * Runs one command held from construction: run passes it to process, which by default calls
 * handleCommand, an empty hook for subclasses. Call setContext before run, since subclasses read
 * the public context field.
 */
package com.vivo.push;

import android.content.Context;

/**
 * 指令处理的基类: 在给定的 context 下处理一条指令.
 */
public abstract class BaseHandler implements Runnable {
    public Context context;
    private final PushCommand command;

    public BaseHandler(PushCommand command) {
        this.command = command;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        process(this.command);
    }

    public void process(PushCommand command) {
        handleCommand(command);
    }

    public void handleCommand(PushCommand command) {
    }
}
