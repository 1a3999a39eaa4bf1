/*
 * Opens one TCP socket to the configured push address on a scheduler thread and reports the
 * outcome to a ConnectListener. execute resolves host and port, connects, and records SUCCESS or
 * FAILED in the inherited state unless cancel has already set CANCELLED. finish then calls the one
 * listener method matching that state and drops the listener.
 */
package com.igexin.connect.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.base64.ByteUtils;
import com.igexin.base.core.task.connect.socket.listener.ConnectListener;
import com.igexin.push.config.SDKUrlConfig;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnectTask extends BaseTask
{
  private static final String EMPTY = "";
  /**
   * Connect timeout in milliseconds, so 10 seconds.
   */
  private static final int CONNECT_TIMEOUT = 10000;
  public static final int TYPE_ID = -2037;

  private Socket socket;

  private ConnectListener listener;

  public SocketConnectTask(ConnectListener listener)
  {
    super(TYPE_ID, null);
    this.listener = listener;
  }

  @Override
  public final void finish() {
    super.finish();
    Object[] args = new Object[0];
    CoreLogger.logFormat(StringDecoder._se_v1(EMPTY).intern(), args);
    if (listener != null) {
      // A FAILED state with an empty errorMessage notifies nobody. The listener is nulled
      // afterwards, so a later finish fires no callback.
      if (state == TaskState.CANCELLED) {
        listener.onCancelled();
      } else if (state == TaskState.FAILED) {
        if (!TextUtils.isEmpty(errorMessage)) {
          listener.onFailed(new Exception(errorMessage));
        }
      } else if (state == TaskState.SUCCESS && socket != null) {
        listener.onConnected(socket);
      }
    }
    listener = null;
  }

  @Override
  public final int getType() {
    return TYPE_ID;
  }


  @Override
  public final void execute()
  {
    super.execute();
    // Resets the cache of the push.connect ConnectionManager, a different class from this
    // package's, before each attempt.
    com.igexin.push.connect.ConnectionManager.getInstance().getCache().reset();

    String connectAddress = SDKUrlConfig.getConnectAddress();
    String host;
    int port;
    try {
      // 地址拆分后 [1] 为主机, [2] 为端口
      String[] parts = ByteUtils.splitUrl(connectAddress);
      host = parts[1];
      // A missing part or a non-numeric port such as "abc" throws here. The error is logged and
      // rethrown, so no socket is created and state and finished are left unchanged.
      port = Integer.parseInt(parts[2]);
    } catch (Exception e) {
      CoreLogger.log(new StringBuilder(StringDecoder._se_v1(EMPTY)
              .intern()).append(e.toString()).toString());
      throw e;
    }

    CoreLogger.log(new StringBuilder(StringDecoder._se_v1(EMPTY).intern())
            .append(connectAddress)
            .append(StringDecoder._se_v1(EMPTY).intern())
            .toString());

    if (listener != null) {
      listener.onConnecting();
    }

    socket = new Socket();
    try {
      socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
      CoreLogger.log(new StringBuilder(StringDecoder._se_v1(EMPTY).intern())
              .append(connectAddress)
              .append(StringDecoder._se_v1(EMPTY).intern())
              .toString());

      socket.getLocalAddress();
      socket.getLocalPort();
      CoreLogger.log(new StringBuilder(StringDecoder._se_v1(EMPTY).intern())
              .append(socket.getLocalAddress()).append(StringDecoder._se_v1(EMPTY).intern()).append(socket.getLocalPort())
              .toString());

      // A cancel that arrives during the blocking connect is kept, so finish reports onCancelled
      // even though the socket may be connected.
      if (state != TaskState.CANCELLED) {
        state = TaskState.SUCCESS;
      }
    } catch (Exception e) {
      if (state != TaskState.CANCELLED) {
        state = TaskState.FAILED;
        errorMessage = e.toString();
      }
    }

    // Reached after a successful connect or a caught connect failure, but not after the address
    // error rethrown above.
    finished = true;
  }

  @Override
  public final void cancel() {
    // Only marks the task; a connect in progress is not interrupted and its socket is not closed
    // here.
    state = TaskState.CANCELLED;
  }
}
