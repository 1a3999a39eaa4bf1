/*
 * Drives the push connection lifecycle from the static flags in PushConfig. checkConnection
 * decides from the enabled, active, quiet-hours and expiry checks whether the link should be up,
 * and passes that to updateConnection. updateConnection flips the connected field only on a change
 * and then resets lastElapsed and posts a task message through resetAndSync. refreshNetwork
 * compares network availability with the previously stored flag, while disconnect and stop tear
 * down the cache and queued packet tasks. send checks login state and the connected field before
 * handing packets to the scheduler, adding a timeout when sync is requested.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.scheduler.TaskScheduler;
import com.igexin.connect.socket.ConnectionManager;
import com.igexin.connect.socket.MessageTypes;
import com.igexin.connect.socket.Packet;
import com.igexin.util.log.CoreLogger;
import com.igexin.util.log.user.MessageRelay;
import com.igexin.scheduler.DelayedTask;
import com.igexin.scheduler.DelayedTaskQueue;
import com.igexin.push.check.CryptoHelper;
import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.config.NetworkConfig;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.PushModule;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.ServiceManager;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.policy.ClockManager;
import com.igexin.push.policy.ResponseHandler;
import com.igexin.push.policy.codec.PushStatus;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.BindPacket;
import com.igexin.push.protocol.LoginTask;
import com.igexin.push.protocol.ReportTask;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.policy.task.DestroyTask;
import com.igexin.push.policy.task.InitTask;
import com.igexin.push.schedule.HeartbeatTask;

 public class ConnectionController {
   public static String logPrefix;
   /**
    * Last connection state applied by updateConnection; send only submits packets while it is
    * true.
    */
   public boolean connected;

   static {
     logPrefix = "";
   }

  /**
   * Asynchronous shorthand for send with sync false, so it returns the same status codes.
   */
  private int sendRequest(String taskId, BasePacket packet) {
      return send(taskId, packet, false);
   }

  /**
   * INIT and DESTROY each submit their task and then start the scheduler, RESET raises a
   * disconnect event on the dispatcher, and any other code is ignored.
   */
  public static void handleAction(int action) {
      if (action == MessageTypes.INIT) {
         TaskScheduler.getInstance().submit(new InitTask());
         TaskScheduler.getInstance().start();
      } else if (action == MessageTypes.DESTROY) {
         TaskScheduler.getInstance().submit(new DestroyTask());
         TaskScheduler.getInstance().start();
      } else if (action == MessageTypes.RESET) {
         // every connection task has closed: the dispatcher takes the session down
         PushDispatcher.getInstance().onEvent(new DisconnectEvent());
      }
   }

  /**
   * Null packets are dropped silently; others go straight to the dispatcher without the login
   * checks that send applies.
   */
  public static void sendTask(BasePacket packet) {
      if (packet == null) {
         return;
      }
      PushDispatcher.getInstance().onMessage(packet);
   }

   /**
    * @param resetLastElapsedTime if set as true, the last elapsed value is reset to 0
    */
   public static void resetAndSync(boolean resetLastElapsedTime) {
      CoreLogger.log(logPrefix
              + StringDecoder._se_v1("").intern()
              + resetLastElapsedTime);

      // Clearing lastElapsed matters to updateConnection, whose retry branch only fires when
      // lastElapsed exceeds 1500.
      if (resetLastElapsedTime) {
        PushConfig.lastElapsed = 0L;
      }
      // The optional reset comes first, so lastElapsed already holds its new value when the
      // message is posted.
      ConnectionManager.getInstance().postTaskMessage();
   }

  /**
   * Acts on transitions of the connected field: going down resets with lastElapsed cleared, and
   * coming up goes through reconnect, which does the same with an extra log line. When the state
   * is unchanged, still connected and not logged in, and lastElapsed is above 1500, it restarts
   * the heartbeat with a fresh delay; for example, 2000 is set to 0 and then refreshTimer runs,
   * while 1500 itself does nothing.
   */
  private void updateConnection(boolean connected) {
      long lastHeartbeat = PushConfig.lastElapsed;

      CoreLogger.log(logPrefix
              + StringDecoder._se_v1("").intern()
              + connected
              + StringDecoder._se_v1("").intern()
              + this.connected
              + StringDecoder._se_v1("").intern()
              + PushConfig.lastElapsed);

      if (this.connected != connected) {
        this.connected = connected;
         if (!connected) {
              CoreLogger.log(logPrefix
                      + StringDecoder._se_v1("").intern());

              resetAndSync(true);
         } else {
             CoreLogger.log(logPrefix
                     + StringDecoder._se_v1("").intern());

              reconnect();
         }
      } else if (this.connected && !PushConfig.loggedIn && PushConfig.lastElapsed > 1500L) {
         CoreLogger.log(logPrefix
                 + StringDecoder._se_v1("").intern());

          PushConfig.lastElapsed = 0L;
         refreshTimer();
      }
   }

   /**
    * Reloads the last elapsed value from the clock manager and passes it to the heartbeat task
    */
   public static void refreshTimer() {
     // The policy's next delay is stored in lastElapsed and also used as the heartbeat's schedule
     // delay, so the two stay equal.
     PushConfig.lastElapsed = ClockManager.Holder.getInstance().delayPolicy.nextDelay();
      HeartbeatTask.getInstance().scheduleDelayed(PushConfig.lastElapsed);
   }

   public static boolean isIdle() {
      // Idle when either enabled or active is false; checkConnection needs both true to bring the
      // connection up.
      return !PushConfig.enabled || !PushConfig.active;
   }

   /**
    * Compares current availability with PushConfig.networkAvailable from the previous call. A loss
    * of network resets without clearing lastElapsed, and a false-to-true change goes through
    * reconnect, which clears it. Available and unchanged does neither. The stored flag is written
    * last so the comparison sees the old value.
    */
   public static void refreshNetwork() {
     PushStateManager.getInstance().setState(PushStateManager.PushState.STARTED);

      boolean networkAvailable = EnvironmentChecker.isNetworkAvailable();
      boolean lastAvailable = PushConfig.networkAvailable;

      CoreLogger.log(logPrefix
              + StringDecoder._se_v1("").intern()
              + networkAvailable
              + StringDecoder._se_v1("").intern()
              + PushConfig.networkAvailable);

       // Runs on every call, whatever the network state.
       ClockManager.Holder.getInstance().refresh();

       if (!networkAvailable) {
             CoreLogger.log(logPrefix
                     + StringDecoder._se_v1("").intern());

           resetAndSync(false);
       } else if (!PushConfig.networkAvailable) {

             CoreLogger.log(logPrefix
                     + StringDecoder._se_v1("").intern());

           reconnect();
       }

       if (networkAvailable) {
         // Fully qualified because this package's ConnectionManager is a different class from the
         // imported socket ConnectionManager used by resetAndSync.
         com.igexin.push.connect.ConnectionManager.getInstance().refresh();
       }
       PushConfig.networkAvailable = networkAvailable;
   }

  private boolean isConnected() {
      return connected;
   }

  private static void reconnect() {

      CoreLogger.log(logPrefix
              + StringDecoder._se_v1("").intern());
      resetAndSync(true);
   }

  /**
   * Releases the connection manager's cache, marks the state STOPPED and closes the cache. It then
   * removes queued tasks of the Packet class and finally resets without clearing lastElapsed. The
   * idle check only chooses which line is logged.
   */
  public static void disconnect() {
      com.igexin.push.connect.ConnectionManager.getInstance().getCache().release();
      PushModule cache = com.igexin.push.connect.ConnectionManager.getInstance().getCache();
      PushStateManager.getInstance().setState(PushStateManager.PushState.STOPPED);
      cache.close();
      if (isIdle()) {
         CoreLogger.log(logPrefix
                 + StringDecoder._se_v1("").intern());
     } else {

         CoreLogger.log(logPrefix
                 + StringDecoder._se_v1("").intern());
     }
      DelayedTaskQueue<DelayedTask> queue = TaskScheduler.getInstance().taskQueue;
      // With a null queue no removal happens and only the reset below runs.
      if (queue != null) {
         queue.removeByClass(Packet.class);
      }

      resetAndSync(false);
   }

  /**
   * PushStatus.state is set to -1 before any check. When disabled, it logs, writes to the relay
   * and stops. Otherwise refreshTimer runs only if the crypto helper is loaded and a sync is
   * pending; every other combination just logs.
   */
  private static void tryConnect() {
      PushStatus.state = -1;
      if (PushConfig.disabled) {

         CoreLogger.log(logPrefix
                 + StringDecoder._se_v1("").intern());
         MessageRelay.getInstance().write(StringDecoder._se_v1("").intern());
         return;
      }

      if (CryptoHelper.isLoaded()) {
         if (PushConfig.pendingSync) {
            refreshTimer();
         } else {
            CoreLogger.log(logPrefix
                    + StringDecoder._se_v1("").intern());
         }

     } else {
           CoreLogger.log(logPrefix
                   + StringDecoder._se_v1("").intern());
     }
   }

  /**
   * Returns -1 for missing arguments, -3 when the packet may not be sent before login,
   * -2 when the scheduler rejects it, 0 otherwise.
   */
  public final int send(String taskId, BasePacket packet, boolean sync) {
      if (taskId == null || packet == null) {
         return -1;
      }

      // Before login only LoginTask, BindPacket and ReportTask pass; any other packet class is
      // logged by name and rejected with -3.
      if (!PushConfig.loggedIn) {
         if (!(packet instanceof LoginTask) && !(packet instanceof BindPacket)) {
             if (!(packet instanceof ReportTask)) {
               CoreLogger.log(new StringBuilder(StringDecoder._se_v1("").intern())
                      .append(packet.getClass().getName())
                       .toString());
                return -3;
           }
         }
      }

      // When not connected, an allowed packet falls through to 0 without being submitted, so 0
      // does not mean it was sent.
      if (connected) {
         if (sync) {
            int connectTimeoutSeconds = NetworkConfig.timeout;
            // A non-positive NetworkConfig.timeout falls back to 10 seconds: 0 becomes 10, while
            // 30 stays 30.
            if (connectTimeoutSeconds <= 0) {
                connectTimeoutSeconds = 10;
            }
            // A sync submission carries the timeout and a ResponseHandler; a null return from the
            // scheduler maps to -2, as in the async branch.
            if (TaskScheduler.getInstance().submit(SDKUrlConfig.getConnectAddress(),
                 PushConfig.clientId,
                    packet, connectTimeoutSeconds,
                    new ResponseHandler()) == null) {
               return -2;
            }
         } else {
           if (TaskScheduler.getInstance().submit(SDKUrlConfig.getConnectAddress(),
                    PushConfig.clientId,
                    packet) == null) {
               return -2;
           }
         }
      }
      return 0;
   }

  /**
   * Public alias of send that returns the same codes.
   */
  public final int sendPacket(String taskId, BasePacket packet, boolean sync) {
      return send(taskId, packet, sync);
   }

  /**
   * The connection is wanted only when enabled and active are both true, the current time is
   * outside quiet hours and isExpired reports true; every other combination passes false.
   */
  public final void checkConnection() {
      boolean enabled = PushConfig.enabled;
      boolean active = PushConfig.active;
      boolean quiet = EnvironmentChecker.inQuietHours(System.currentTimeMillis());
      boolean expired = EnvironmentChecker.isExpired();
      if (enabled && active) {
         if (!quiet) {
            if (expired) {
               updateConnection(true);
               return;
            }

         }
      }
      updateConnection(false);
   }

   /**
    * Takes the connection down first. It clears the logged-in flag and stops the service manager
    * only if the flag was set, so a repeated call does not stop the service again, then closes the
    * cache.
    */
   public final void stop() {
      updateConnection(false);
      if (PushConfig.loggedIn) {
        PushConfig.loggedIn = false;
        ServiceManager.getInstance().stop();
      }

      CoreLogger.log(logPrefix
              + StringDecoder._se_v1("").intern());
      com.igexin.push.connect.ConnectionManager.getInstance().getCache().close();
   }
}
