/*
 * Posted task that gives a pass-through message to the app's callback with the handler's context.
 * The callback is checked for null when the task runs, and a missing one drops the message with no
 * log.
 */
package com.vivo.push.d;

import com.vivo.push.model.UnvarnishedMessage;

/**
 * 把透传消息交给应用.
 */
final class PassThroughTask implements Runnable {
    private final PassThroughHandler handler;
    private final UnvarnishedMessage message;

    PassThroughTask(PassThroughHandler handler, UnvarnishedMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.handler.callback != null) {
            this.handler.callback.onTransmissionMessage(this.handler.context, this.message);
        }
    }
}
