package com.igexin.sdk.main;

import android.text.TextUtils;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.action.TaskItem;
import com.igexin.push.core.dispatch.action.ReportHandler;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.packet.OutgoingPacket;
import com.igexin.util.log.CoreLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the server what became of a push message (an action of it was reached, it was clicked,
 * its receipt came back). A report is kept in the {@link TaskStore} until the server answers it
 * (see {@link ReportHandler}) and is sent at once when the connection is up.
 */
public final class FeedbackImpl {
    private static final String TAG = "FeedbackImpl|";
    /** Type of the reports in the {@link TaskStore}. */
    public static final byte TASK_TYPE = 3;
    public static final String ACTION_FEEDBACK = "pushmessage_feedback";
    private static volatile FeedbackImpl instance;

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        if (instance == null) {
            synchronized (FeedbackImpl.class) {
                if (instance == null) {
                    instance = new FeedbackImpl();
                }
            }
        }
        return instance;
    }

    /** Reports that action {@code actionId} of the message was reached. */
    public final boolean feedbackMessageAction(PushTaskBean task, String actionId) {
        return feedbackMessageAction(task, actionId, null);
    }

    /** Reports that action {@code actionId} of the message was reached, with the outcome {@code result} (may be null). */
    public final boolean feedbackMessageAction(PushTaskBean task, String actionId, String result) {
        if (task == null || TextUtils.isEmpty(actionId)) {
            return false;
        }
        long time = System.currentTimeMillis();
        String payload;
        try {
            JSONObject json = new JSONObject();
            json.put("action", ACTION_FEEDBACK);
            json.put(ReportHandler.KEY_ID, String.valueOf(time));
            json.put("appid", task.getAppid() == null ? PushConfig.appId : task.getAppid());
            json.put("messageid", task.getMessageId());
            json.put("taskid", task.getTaskId());
            json.put("actionid", actionId);
            json.put("timestamp", String.valueOf(time));
            if (result != null) {
                json.put("result", result);
            }
            payload = json.toString();
        } catch (JSONException e) {
            CoreLogger.log(TAG + "report not built: " + e);
            return false;
        }
        CoreLogger.log(TAG + "report " + payload);
        TaskStore.getInstance().addTask(new TaskItem(time, payload, TASK_TYPE, time));

        OutgoingPacket packet = new OutgoingPacket();
        packet.type = 128;
        packet.time = (int) time;
        packet.action = ACTION_FEEDBACK;
        packet.payload = payload;
        packet.clientId = PushConfig.clientId;
        PushCore.getInstance().connection.sendPacket(TAG + time, packet, false);
        return true;
    }
}
