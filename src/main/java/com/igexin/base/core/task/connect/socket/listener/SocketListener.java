package com.igexin.base.core.task.connect.socket.listener;

/**
 * Outcome of the socket read loop.
 */
public interface SocketListener {

    void onComplete();

    void onError(Exception ex);

    void onRetry();
}
