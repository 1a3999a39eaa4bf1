package com.igexin.push.core;

import android.content.Intent;
import android.text.TextUtils;

import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;
import com.igexin.util.log.CoreLogger;

import org.json.JSONObject;

/**
 * Runs the push service on behalf of the dispatcher: starts it when it may run, and moves the
 * messages kept in {@link PushConfig#pendingMessages} on from one of their actions to the next.
 */
public final class PushEngine {
    private static final String TAG = "PushEngine|";
    private static final PushEngine INSTANCE = new PushEngine();

    private PushEngine() {
    }

    public static PushEngine getInstance() {
        return INSTANCE;
    }

    /** True while push is switched on, the service is active and not disabled. */
    public static boolean isEnabled() {
        return PushConfig.pushEnabled && PushConfig.active && !PushConfig.disabled;
    }

    /** Starts the push core and connects when the connection may run now. */
    public final void start() {
        PushCore core = PushCore.getInstance();
        core.start();
        core.connection.checkConnection();
    }

    /** A wake-up broadcast came: the service is started again when it may run. */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean enabled = isEnabled();
        CoreLogger.log(TAG + "wake-up " + intent.getAction() + ", enabled: " + enabled);
        if (enabled) {
            start();
        }
    }

    /**
     * Moves message {@code messageId} of task {@code taskId} on to its action {@code actionId} and
     * reports that action to the server. False when the message or the action is not known or the
     * message was stopped.
     */
    public final boolean checkSignature(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.pendingMessages.get(PushDispatcher.join(taskId, messageId));
        if (task == null || task.isStop() || TextUtils.isEmpty(actionId)) {
            return false;
        }
        BaseActionBean action = task.getBaseAction(actionId);
        if (action == null) {
            CoreLogger.log(TAG + "no action " + actionId + " in " + taskId);
            return false;
        }
        try {
            task.setCurrentActionid(Integer.parseInt(actionId));
        } catch (NumberFormatException e) {
            CoreLogger.log(TAG + "action id not a number: " + actionId);
            return false;
        }
        return FeedbackImpl.getInstance().feedbackMessageAction(task, actionId);
    }

    /**
     * Takes a message into {@link PushConfig#pendingMessages} when its description {@code json}
     * names the same task and message as {@code task}; false otherwise.
     */
    public final boolean checkTask(JSONObject json, PushTaskBean task) {
        if (json == null || task == null || TextUtils.isEmpty(task.getTaskId())) {
            return false;
        }
        if (!task.getTaskId().equals(json.optString("taskid"))
                || !TextUtils.equals(task.getMessageId(), json.optString("messageid"))) {
            return false;
        }
        PushConfig.pendingMessages.put(PushDispatcher.join(task.getTaskId(), task.getMessageId()), task);
        return true;
    }
}
