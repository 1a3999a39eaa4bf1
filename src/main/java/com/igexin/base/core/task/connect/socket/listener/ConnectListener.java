/*
 * Callbacks for a connect task. By default onFailed goes to onError, onCancelled goes to
 * onComplete, and onConnecting does nothing.
 */
package com.igexin.base.core.task.connect.socket.listener;

import java.net.Socket;

/**
 * Outcome of a socket connect task.
 */
public interface ConnectListener {

    void onConnected(Socket socket);

    void onError(Exception ex);

    void onComplete();

    void onRetry();

    default void onConnecting() {
    }

    default void onFailed(Exception ex) {
        onError(ex);
    }

    default void onCancelled() {
        onComplete();
    }
}
