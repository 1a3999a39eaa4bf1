/*
 * Runs a Runnable once, after a delay, from an AlarmManager broadcast. schedule() registers a
 * receiver for this instance, wraps a broadcast Intent in a one-shot PendingIntent and sets an
 * exact alarm for now plus the delay. When the broadcast arrives, the receiver clears the pending
 * state, unregisters itself and runs the task. The idle flag is shared by schedule(), cancel() and
 * the receiver, and allows only one pending alarm per instance; cancel() drops a pending alarm and
 * resets the flag.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmScheduler {

    private AlarmManager alarmManager;
    private AlarmReceiver receiver;
    private PendingIntent pendingIntent;
    private Context context;
    private int alarmType;
    /**
     * True while no alarm is pending; schedule() refuses to run while it is false.
     */
    private boolean idle;
    /**
     * Added to the current wall-clock time when the alarm is set, so 5000 fires about five seconds
     * after schedule().
     */
    private long delayMillis;
    private Runnable task;
    /**
     * Text of the wall-clock millis at the last schedule() call, used only in log messages.
     */
    private String scheduleTag;

    public AlarmScheduler(Context context, Runnable task, long delayMillis) {
        this(context, task, delayMillis, true);
    }

    public AlarmScheduler(Context context, Runnable task, long delayMillis, boolean wakeUp) {
        // Keeps the application context so the receiver registration is not tied to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
        this.task = task;
        this.delayMillis = delayMillis;
        // RTC_WAKEUP wakes the device at the trigger time; RTC waits until the device is next
        // awake.
        this.alarmType = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        this.alarmManager = (AlarmManager) this.context.getSystemService(H1e7ab8b2._se_v1("").intern());
        this.idle = true;
    }

    /**
     * Can be called more than once: the field is nulled after unregistering, and any exception
     * from unregisterReceiver is logged rather than thrown.
     */
    private void unregisterAlarmReceiver() {
        try {
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
    }

    public boolean schedule() {
        // A second schedule() before the alarm fires or is cancelled returns false and leaves the
        // existing alarm in place.
        if (!idle) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }

        idle = false;
        // A new receiver is registered for each schedule() and removed again by the receiver
        // itself or by cancel().
        receiver = new AlarmReceiver();
        context.registerReceiver(receiver, new IntentFilter(H1e7ab8b2._se_v1("").intern()));
        scheduleTag = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(H1e7ab8b2._se_v1("").intern());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Wall-clock trigger at now + delayMillis; the AllowWhileIdle variant may still fire while
        // the device is in Doze.
        alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + scheduleTag);
        return true;
    }

    public void cancel() {
        // AlarmManager is only asked to cancel when an alarm was set and has not fired, but idle
        // is reset and the receiver removed in every case.
        if (alarmManager != null && pendingIntent != null && !idle) {
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + scheduleTag);
            alarmManager.cancel(pendingIntent);
        }
        idle = true;
        unregisterAlarmReceiver();
    }

    public class AlarmReceiver extends BroadcastReceiver {

        private AlarmReceiver() {
        }

        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(H1e7ab8b2._se_v1("").intern())) {
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + scheduleTag);
                // make to unlocked state
                idle = true;
                unregisterAlarmReceiver();
                // Because idle was reset and the receiver removed first, the task can call
                // schedule() again from inside itself without being refused.
                task.run();
            }
        }
    }
}
