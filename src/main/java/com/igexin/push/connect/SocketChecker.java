/*
 * Wraps the probe of one CachedHost. submitTask or startTask runs a ConnectCallable on a static
 * pool that all checkers share and that is created on first use, keeping the Future, and the
 * result goes to listener. stop clears the listener under the ProbeResultListener class lock and
 * cancels the pending Future. shutdownExecutor and ConnectionManager.reset drop the pool when only
 * one address is configured, and the next submit recreates it.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SocketChecker {
  private static final String EMPTY = "";
  private static final long KEEP_ALIVE_SECONDS = 60L;
  public static ThreadPoolExecutor executor;
  public Future<CachedHost> future;
  public CachedHost host;
  public ProbeResultListener listener;
  public boolean connected;

  private void setHost(CachedHost host) {
    this.host = host;
  }

  private void setConnected(boolean connected) {
    this.connected = connected;
  }

  private static boolean isConnected(SocketChecker socketChecker) {
    return socketChecker.connected;
  }

  private static ProbeResultListener getListener(SocketChecker socketChecker) {
    return socketChecker.listener;
  }

  private static CachedHost getHost(SocketChecker socketChecker) {
    return socketChecker.host;
  }

  private static String describe(SocketChecker socketChecker) {
    return socketChecker.getHostInfo();
  }

  private static void shutdownExecutor() {
    if (SDKUrlConfig.getXfrAddress().length == 1 && executor != null) {
      try {
        executor.shutdownNow();
        executor = null;
      } catch (Throwable e) {
      }
    }
  }

  private CachedHost getHost() {
    return this.host;
  }

  private void submitTask() {
    synchronized (ProbeResultListener.class) {
      if (listener != null) {
        if (executor == null) {
          // Zero core threads and a SynchronousQueue mean each task gets a new or idle thread, up
          // to 12; a thirteenth concurrent submit is rejected by the default policy with
          // RejectedExecutionException.
          executor =
              new ThreadPoolExecutor(
                  0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        future = executor.submit(new ConnectCallable(this));
      }
    }
  }

  /**
   * Unlike submitTask, this submits even when there is no listener, and it does not take the class
   * lock.
   */
  private void startTask() {
    if (executor == null) {
      executor =
          new ThreadPoolExecutor(
              0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
    future = executor.submit(new ConnectCallable(this));
  }

  public final void cancelTask() {
    try {
      if (future != null) {
        if (!future.isCancelled() && !future.isDone()) {
          // cancel(true) interrupts the probe thread; ConnectCallable checks for interruption
          // before connecting and before reporting SUCCESS.
          future.cancel(true);
          future = null;
        }
      }
    } catch (Exception e) {
    }
  }

  private static ThreadPoolExecutor getExecutor() {
    return executor;
  }

  public final void log() {
    getHostInfo();
    CoreLogger.print(StringDecoder._se_v1("").intern() + getHostInfo() + StringDecoder._se_v1("").intern());
    cancelTask();
  }

  public final void setListener(ProbeResultListener listener) {
    synchronized (ProbeResultListener.class) {
      this.listener = listener;
    }
  }

  public final void stop() {
    setListener(null);
    cancelTask();
  }

  public final String getHostInfo() {
    return host.getDomain() + StringDecoder._se_v1("").intern() + host.ip;
  }
}
