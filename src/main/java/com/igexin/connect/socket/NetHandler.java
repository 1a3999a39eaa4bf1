/*
 * Runs the long connection's lifecycle steps on this handler's looper. Each message either starts
 * a connect task, adopts a connected socket, resets once everything is closed, closes live
 * connections, or restarts the push core. The shared state is the ConnectionManager singleton's
 * connector, socket and paused fields. Handling messages one at a time on a single looper keeps
 * each check and update on those fields from interleaving. Any throwable is swallowed and the
 * message is dropped.
 */
package com.igexin.connect.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.PushCore;

import java.net.Socket;

/**
 * 长连接连接任务控制.
 */
public final class NetHandler extends Handler {


    public NetHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // message.what indexes MessageTypes.all(), and that entry minus one indexes
            // MessageSwitchMap.VALUES to choose the case; an out-of-range what throws and is
            // swallowed below.
            switch (MessageSwitchMap.VALUES[MessageTypes.all()[message.what] - 1]) {
            // 处理Socket连接
            case 1: {
                ConnectionManager manager = ConnectionManager.getInstance();
                boolean connected = manager.socket != null && !manager.socket.isClosed();
                // Connects only when there is no open socket and no connect task pending. Storing
                // the task in manager.connector before scheduling sends a repeated message to the
                // else branch instead of a second connection.
                if (!connected && manager.connector == null) {
                    // 连接
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    ConnectionCallback connectionCallback = new ConnectionCallback(manager);
                    SocketConnectTask connectTask = new SocketConnectTask(connectionCallback);
                    manager.connector = connectTask;
                    TaskScheduler.getInstance().schedule(manager.connector, true);
                } else {
                    // 已连接或正在连接
                    CoreLogger.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(connected)
                            .append(StringDecoder._se_v1("").intern()).append(manager.connector).toString());
                }
                break;
            }
            // 连接成功
            case 3: {
                ConnectionManager manager = ConnectionManager.getInstance();
                // obj must be a Socket; anything else throws ClassCastException, which the catch
                // swallows.
                Socket socket = (Socket) message.obj;
                manager.connect(socket);
                break;
            }
            // 全部关闭且未暂停时重置
            case 4: {
                ConnectionManager manager = ConnectionManager.getInstance();
                if (manager.allClosed()) {
                    // Setting paused means repeated messages while still all closed reset pending
                    // work only once.
                    if (!manager.paused) {
                        manager.resetPending();
                        manager.paused = true;
                    }
                }
                break;
            }
            // 关闭连接
            case 5: {
                ConnectionManager manager = ConnectionManager.getInstance();
                // Pending tasks are cleared first. Closing runs only if a connector, writer or
                // reader exists and not everything is already closed; otherwise only pending state
                // is reset.
                manager.clearTasks();
                if ((manager.connector != null || manager.writer != null || manager.reader != null) && !manager.allClosed()) {
                    manager.closeConnections();
                } else {
                    manager.resetPending();
                }
                break;
            }
            case 6: {
                ConnectionManager.getInstance();
                PushCore.instance.start();
                ConnectionController.handleAction(MessageTypes.DEFAULT);
                break;
            }
            }
        } catch (Throwable e) {
        }
    }
}
