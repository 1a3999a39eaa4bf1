/*
 * Periodic task that calls ConnectionManager.refresh every HostListTiming.INTERVAL_MS while the
 * network is available, and records the network state in PushConfig.networkAvailable. A single
 * instance is shared through getInstance. stop marks it stopped, clears periodic and calls
 * finishTask, while start clears the stopped flag.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.core.PushConfig;
import com.igexin.push.schedule.BaseTimerTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTimer extends BaseTimerTask {
  private static final String TAG = StringDecoder._se_v1("").intern() + HeartbeatTimer.class.getName();
  public static final AtomicBoolean running = new AtomicBoolean(false);
  private static HeartbeatTimer instance;
  private boolean stopped;

  private HeartbeatTimer() {
    super(10L, (byte) (0));
    periodic = true;
  }

  private void scheduleMillis(long millis) {
    schedule(millis, TimeUnit.MILLISECONDS);
  }

  public static synchronized HeartbeatTimer getInstance() {
    if (instance == null) {
      instance = new HeartbeatTimer();
    }
    return instance;
  }

  // Reschedules itself, then refreshes the connection while the network is available
  @Override
  public final void execute() {
    final long interval = HostListTiming.INTERVAL_MS;
    // The next run is scheduled before the stopped check, so execute reschedules itself even when
    // stopped and then returns right after logging.
    schedule(interval, TimeUnit.MILLISECONDS);
    if (stopped) {
      CoreLogger.print(TAG + StringDecoder._se_v1("").intern());
      return;
    }
    CoreLogger.print(TAG + StringDecoder._se_v1("").intern() + interval / 1000 + StringDecoder._se_v1("").intern());
    // Assignment inside the condition: the availability result is both stored in PushConfig and
    // tested.
    if (PushConfig.networkAvailable = EnvironmentChecker.isNetworkAvailable()) {
      ConnectionManager cm = ConnectionManager.getInstance();
      cm.refresh();
    } else {
      CoreLogger.print(TAG + StringDecoder._se_v1("").intern() + interval / 1000 + StringDecoder._se_v1("").intern());
    }
  }

  @Override
  public final int getTaskId() {
    return 20150607;
  }

  public final void start() {
    periodic = true;
    stopped = false;
  }

  public final void stop() {
    periodic = false;
    stopped = true;
    finishTask();
  }
}
