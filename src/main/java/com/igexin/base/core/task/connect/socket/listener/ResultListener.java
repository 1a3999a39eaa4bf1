package com.igexin.base.core.task.connect.socket.listener;

import com.igexin.connect.socket.Packet;

/**
 * Outcome of the socket write loop: each packet taken from the queue, then the end of the loop.
 */
public interface ResultListener {

    void onComplete();

    void onResult(Packet task);

    void onError(Exception ex);
}
