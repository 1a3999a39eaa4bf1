/*
 * Posted task that gives a clicked notification message to the app's callback, with the handler's
 * context. The callback is read when the task runs, not when it is built, and a null callback
 * makes the task do nothing.
 */
package com.vivo.push.command;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * 通知被点击后告诉应用.
 */
final class SkipMessageTask implements Runnable {
    private final NotifySkipHandler handler;
    private final UPSNotificationMessage message;

    SkipMessageTask(NotifySkipHandler handler, UPSNotificationMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.handler.callback != null) {
            this.handler.callback.onNotificationMessageClicked(NotifySkipHandler.getContext(this.handler), this.message);
        }
    }
}
