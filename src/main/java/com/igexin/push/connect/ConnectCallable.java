/*
 * Probes one host for a SocketChecker on the shared executor. It opens a TCP socket to the host's
 * domain and port with a 2500 ms timeout, stores the resolved ip and port, the elapsed time and
 * the finish time in the CachedHost, and reports SUCCESS or FAILURE to the checker's listener. The
 * listener is read under the ProbeResultListener class lock, which setListener also takes, so a
 * listener cleared by stop is not called afterwards.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.util.log.CoreLogger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "rawtypes"})
final class ConnectCallable implements Callable {

  public final SocketChecker outer;

  public ConnectCallable(SocketChecker outerClass) {
    outer = outerClass;
  }

  private CachedHost connect() {
    Thread.currentThread().hashCode();
    SocketChecker.executor.getActiveCount();

    if (!Thread.currentThread().isInterrupted()) {
      Socket socket = null;
      try {
        if (Thread.currentThread().isInterrupted()) {
          Thread.currentThread().getName();
          return null;
        }
        // Waits until no other thread holds the provider lock
        synchronized (ProbeResultListener.class) {
        }
        long startTime = System.currentTimeMillis();
        // The second element of splitUrl is used as the host name; the port comes from the
        // CachedHost, not from the URL.
        String[] split = ByteUtils.splitUrl(outer.host.getDomain());
        socket = new Socket();
        socket.connect(new InetSocketAddress(split[1], outer.host.port), 2500);
        long endTime = System.currentTimeMillis();

        // The connect duration goes into timeout: a start at 1000 ms and a finish at 1120 ms store
        // 120, with timestamp 1120.
        outer.host.update(
            StringDecoder._se_v1("").intern()
                + socket.getInetAddress().getHostAddress()
                + StringDecoder._se_v1("").intern()
                + outer.host.port,
            endTime - startTime,
            endTime);
        outer.getHostInfo();
        CoreLogger.print(
            StringDecoder._se_v1("").intern()
                + outer.getHostInfo()
                + StringDecoder._se_v1("").intern()
                + outer.host.getTimeout());

        synchronized (ProbeResultListener.class) {
          if (outer.listener != null && !Thread.currentThread().isInterrupted()) {
            outer.listener.onResult(HostListTiming.Result.SUCCESS, outer.host);
          }
        }
      } catch (Exception e) {
        outer.getHostInfo();
        CoreLogger.print(
            StringDecoder._se_v1("").intern()
                + outer.getHostInfo()
                + StringDecoder._se_v1("").intern()
                + e.toString());
        synchronized (ProbeResultListener.class) {
          if (outer.listener != null) {
            // On failure the cached ip and its measurements are cleared before the listener sees
            // the host, so the listener receives an entry with no ip.
            outer.host.reset();
            outer.listener.onResult(HostListTiming.Result.FAILURE, outer.host);
          }
        }
      } finally {
        if (socket != null && !socket.isClosed()) {
          try {
            socket.close();
          } catch (Exception e) {
          }
        }

        Thread.currentThread().hashCode();
        SocketChecker.executor.getActiveCount();
      }
    }
    return outer.host;
  }

  @Override
  public final Object call() {
    return connect();
  }
}
