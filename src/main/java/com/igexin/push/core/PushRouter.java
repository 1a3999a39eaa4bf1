package com.igexin.push.core;

import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.core.action.TaskItem;
import com.igexin.push.core.dispatch.action.ReportHandler;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.protocol.packet.OutgoingPacket;
import com.igexin.util.log.CoreLogger;

import org.json.JSONException;
import org.json.JSONObject;

/** Carries out the calls the app makes on the push service: message receipts and the silent window. */
public final class PushRouter {
    private static final String TAG = "PushRouter|";
    /** Type of the receipts in the {@link TaskStore}. */
    public static final byte TASK_TYPE = 4;
    public static final String ACTION_RECEIPT = "message_receipt";

    private PushRouter() {
    }

    /** Makes sure the push core has its context before a call of the app is carried out. */
    public static void prepare() {
        PushCore.getInstance().init();
    }

    /**
     * Sends the server the app's receipt for message {@code messageId} of task {@code taskId};
     * {@code transmit} tells a pass-through message from a notification. With {@code keep} the receipt
     * stays in the {@link TaskStore} (and is sent again) until the server answers it.
     */
    public static void dispatch(String taskId, String messageId, boolean transmit, boolean keep) {
        long time = System.currentTimeMillis();
        String payload;
        try {
            JSONObject json = new JSONObject();
            json.put("action", ACTION_RECEIPT);
            json.put(ReportHandler.KEY_ID, String.valueOf(time));
            json.put("cid", PushConfig.clientId);
            json.put("appid", PushConfig.appId);
            json.put("taskid", taskId);
            json.put("messageid", messageId);
            json.put("transmit", transmit);
            json.put("timestamp", String.valueOf(time));
            payload = json.toString();
        } catch (JSONException e) {
            CoreLogger.log(TAG + "receipt not built: " + e);
            return;
        }
        if (keep) {
            TaskStore.getInstance().addTask(new TaskItem(time, payload, TASK_TYPE, time));
        }
        OutgoingPacket packet = new OutgoingPacket();
        packet.type = 128;
        packet.time = (int) time;
        packet.action = ACTION_RECEIPT;
        packet.payload = payload;
        packet.clientId = PushConfig.clientId;
        int result = PushCore.getInstance().connection.sendPacket(TAG + time, packet, false);
        CoreLogger.log(TAG + "receipt " + payload + " sent: " + result);
    }

    /**
     * Sets the daily window (hours of the day, 0-23, from {@code startHour} up to {@code endHour})
     * in which the connection is not woken up; equal hours turn the window off.
     */
    public static void setSilentWindow(int startHour, int endHour) {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23) {
            CoreLogger.log(TAG + "silent window ignored: " + startHour + "-" + endHour);
            return;
        }
        EnvironmentChecker.quietStartHour = startHour;
        EnvironmentChecker.quietHours = (endHour - startHour + 24) % 24;
        CoreLogger.log(TAG + "silent window " + startHour + "-" + endHour);
    }
}
