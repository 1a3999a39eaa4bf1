/*
 * Picks the host list manager for the current network, WiFi or mobile, and drives it. start arms
 * the heartbeat timer, refresh asks the active manager to schedule a probe round, and reset either
 * tears everything down or rebuilds the probe tasks. The static xfrType remembers the last channel
 * seen, so getActiveHandler can detect a network switch and reset the tasks of the channel no
 * longer in use. start and refresh do nothing unless SDKUrlConfig.hasMultipleXfr is true.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.scheduler.TaskScheduler;
import com.igexin.util.log.CoreLogger;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.config.SDKUrlConfig;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class ConnectionManager {
  private static final String TAG = StringDecoder._se_v1("").intern() + ConnectionManager.class.getName();
  private static ConnectionManager instance;
  /**
   * Channel type seen by the latest getActiveHandler call; the constructor seeds it from the WiFi
   * state.
   */
  private static int xfrType;

  private ConnectionManager() {
    // connection start type is based on wifi when cm first start
    if (EnvironmentChecker.isWifiConnected()) {
      xfrType = HostListTiming.ChannelType.WIFI;
    } else {
      xfrType = HostListTiming.ChannelType.MOBILE;
    }
  }

  public static synchronized ConnectionManager getInstance() {
    if (instance == null) {
      instance = new ConnectionManager();
    }
    return instance;
  }

  /**
   * The timer is re-enabled before it is handed to TaskScheduler, so an earlier stop does not
   * leave it idle.
   */
  public static void start() {
    if (!SDKUrlConfig.hasMultipleXfr()) {
      CoreLogger.print(TAG + StringDecoder._se_v1("").intern());
      return;
    }
    HeartbeatTimer.getInstance().start();
    TaskScheduler.getInstance().schedule(HeartbeatTimer.getInstance(), false, true);
  }

  public final void refresh() {
    if (!SDKUrlConfig.hasMultipleXfr()) {
      return;
    }
    try {
      HostListManager activeHandler;
      activeHandler = getActiveHandler();
      activeHandler.scheduleRefresh();
    } catch (Throwable t) {
      CoreLogger.print(TAG + StringDecoder._se_v1("").intern() + t.toString());
    }
  }

  public final PushModule getCache() {
    HostListManager activeHandler;
    activeHandler = getActiveHandler();
    return activeHandler.policy;
  }

  /**
   * Without multiple addresses, the probe executor is shut down when only one address exists, the
   * heartbeat is stopped, and both lists are cleared and reset to defaults. Otherwise the shared
   * cache is cleared, both managers rebuild their tasks, and only the active one starts them.
   */
  public final void reset() {
    if (!SDKUrlConfig.hasMultipleXfr()) {
      if (SDKUrlConfig.getXfrAddress().length == 1) {
        // 如果线程池不为空，shutdown清除
        ThreadPoolExecutor executor = SocketChecker.executor;
        if (executor != null) {
          try {
            executor.shutdownNow();
            SocketChecker.executor = null;
          } catch (Throwable e) {
          }
        }
      }

      HeartbeatTimer.getInstance().stop();
      // 重置xfr
      try {
        MobileHostListManager.getInstance().policy.setList((List) null);
        WifiHostListManager.getInstance().policy.setList((List) null);
        WifiHostListManager.getInstance().resetToDefault();
        MobileHostListManager.getInstance().resetToDefault();
        WifiHostListManager.getInstance();
        HostListManager.resetCache();
      } catch (Throwable e) {
        CoreLogger.print(TAG + StringDecoder._se_v1("").intern() + e.toString());
      }
      return;
    }
    try {
      WifiHostListManager.getInstance();
      HostListManager.resetCache();
      WifiHostListManager.getInstance().rebuildTasks();
      MobileHostListManager.getInstance().rebuildTasks();
      HostListManager activeHandler = getActiveHandler();
      if (activeHandler != null) {
        activeHandler.startTasks();
      }
      return;
    } catch (Throwable e) {
      CoreLogger.print(TAG + StringDecoder._se_v1("").intern() + e.toString());
    }
  }

  public final synchronized HostListManager getActiveHandler() {
    HostListManager xfrListManager;
    if (EnvironmentChecker.isWifiConnected()) {
      xfrListManager = WifiHostListManager.getInstance();
    } else {
      xfrListManager = MobileHostListManager.getInstance();
    }
    int newType = xfrListManager.getChannel();
    // A change, for example from MOBILE to WIFI, resets the tasks of the manager that is not
    // returned; with no change, nothing is reset.
    if (newType != xfrType) {
      // The channel changed: reset the list of the other channel
      HostListManager otherManager;
      if (newType == HostListTiming.ChannelType.WIFI) {
        otherManager = MobileHostListManager.getInstance();
        otherManager.resetTasks();
      } else if (newType == HostListTiming.ChannelType.MOBILE) {
        otherManager = WifiHostListManager.getInstance();
        otherManager.resetTasks();
      }
    }
    xfrType = newType;
    return xfrListManager;
  }
}
