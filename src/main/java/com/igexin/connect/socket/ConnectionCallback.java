package com.igexin.connect.socket;

import android.os.Message;

import com.igexin.base.core.task.connect.socket.listener.ConnectListener;

import java.net.Socket;

/**
 * Passes the outcome of a connect task to the connection's handler thread.
 */
public final class ConnectionCallback implements ConnectListener {

    private final ConnectionManager manager;

    public ConnectionCallback(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConnected(Socket socket) {
        Message msg = Message.obtain();
        msg.obj = socket;
        msg.what = MessageTypes.CONNECTED - 1;
        ConnectionManager.getHandler(manager).sendMessage(msg);
    }

    @Override
    public final void onError(Exception ex) {
        // the connect failed: drop it and the pending flag, so that the next reconnect timer run connects again
        manager.connector = null;
        manager.resetPending();
    }

    @Override
    public final void onComplete() {
        ConnectionManager.getHandler(manager).sendEmptyMessage(MessageTypes.FINISHED - 1);
    }

    @Override
    public final void onRetry() {
        ConnectionManager.getHandler(manager).sendEmptyMessage(MessageTypes.RETRY - 1);
    }
}
