/*
 * Every public method names an event and passes through to send, which builds a JSON record of
 * event, package, device, task, sequence id and timestamp and queues its upload on CachedExecutor,
 * either at once or from an AlarmScheduler after a delay. The upload calls
 * PushApiClient.requestStatistics with the app id and key from PushManager and the package's
 * stored push id. Some methods share an event name: reportArrived and reportMessageArrived both
 * send arrived, differing only in delay.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.alarm.AlarmScheduler;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads message events to the push statistics server, at once or after the message's report delay. */
public class EventReporter {

    private static void send(final Context context, String event, final String packageName, String deviceId,
                             String taskId, String seqId, String timestamp, long delayMillis) {
        final JSONObject dot = new JSONObject();
        try {
            // JSONObject.put removes a key whose value is null, so the null seqId that reportEvent
            // passes leaves no seqId field.
            dot.put("event", event).put("package", packageName).put("deviceId", deviceId)
                    .put("taskId", taskId).put("seqId", seqId).put("timestamp", timestamp);
        } catch (JSONException e) {
            DebugLogger.e("EventReporter", "event error " + e.getMessage());
            // On failure nothing is uploaded; the error is only logged.
            return;
        }
        // App id, app key and push id are read when the upload runs, so a delayed upload sends the
        // values current at that moment.
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                new PushApiClient(context).requestStatistics(PushManager.getAppId(context), PushManager.getAppKey(context),
                        PackageUsageRecorder.getPushId(context, packageName), dot.toString());
            }
        };
        // A positive delay waits for the alarm, whose callback queues the upload; zero or a
        // negative delay queues it at once.
        if (delayMillis > 0) {
            new AlarmScheduler(context, () -> CachedExecutor.getInstance().execute(upload), delayMillis).schedule();
        } else {
            CachedExecutor.getInstance().execute(upload);
        }
    }

    public static void reportReceived(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        send(c, "received", pkg, deviceId, taskId, seqId, ts, delay);
    }

    public static void reportArrived(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        send(c, "arrived", pkg, deviceId, taskId, seqId, ts, delay);
    }

    public static void reportMessageArrived(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "arrived", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void reportArrival(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "ad_arrived", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void reportThroughMessage(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "through", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void report(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "clicked", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void reportAd(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "ad_shown", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void reportAdInstalled(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "ad_installed", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void reportNotificationCanceled(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        send(c, "canceled", pkg, deviceId, taskId, seqId, ts, 0L);
    }

    public static void reportEvent(Context c, String eventName, int eventCode, String taskId, String deviceId) {
        // The event name is the given name with the code appended, e.g. click and 3 give click3;
        // the timestamp is in whole seconds, so 12345 ms becomes 12, and the package is the
        // caller's own.
        send(c, eventName + eventCode, c.getPackageName(), deviceId, taskId, null, String.valueOf(System.currentTimeMillis() / 1000L), 0L);
    }

    /**
     * The four state reporters differ only in the event name, state-2 through state1, and all
     * honour the given delay.
     */
    public static void reportStateMinusTwo(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        send(c, "state-2", pkg, deviceId, taskId, seqId, ts, delay);
    }

    public static void reportStateMinusOne(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        send(c, "state-1", pkg, deviceId, taskId, seqId, ts, delay);
    }

    public static void reportStateZero(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        send(c, "state0", pkg, deviceId, taskId, seqId, ts, delay);
    }

    public static void reportStateOne(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        send(c, "state1", pkg, deviceId, taskId, seqId, ts, delay);
    }
}
