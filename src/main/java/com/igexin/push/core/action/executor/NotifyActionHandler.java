/*
 * Cancels notifications left by earlier push tasks. parseAction builds a NotifyCancelBean.
 * executeAction uses its notifyId to find a stored row in the core provider and resolve the owning
 * task through PushConfig.taskMap. It stops that task, deletes the row, cancels its system
 * notification and drops any pending activity with the same id. If nothing was cancelled that way
 * and cancelAll is set, all the app's notifications are cleared and a supported vendor push SDK is
 * also called. In every case, a non-empty doActionId is then reported to PushDispatcher.
 */
package com.igexin.push.core.action.executor;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistSdk;
import com.igexin.util.log.CoreLogger;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.activity.PendingActivity;
import com.igexin.push.core.activity.PushActivityQueue;
import com.igexin.push.core.action.NotifyCancelBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class NotifyActionHandler implements PushMessageInterface {

    /**
     * Log prefix made of a fixed string followed by this class's full name.
     */
    private static final String logTag = H1e7ab8b2._se_v1("").intern() + NotifyActionHandler.class.getName();

    /**
     * Logs the id, then deletes the matching provider rows. Any Throwable is caught and logged, so
     * callers never see a failure.
     */
    private static void recordStatus(String id) {
        try {
            CoreLogger.log(logTag + H1e7ab8b2._se_v1("").intern() + id);
            PushCore.instance.get().provider.delete(H1e7ab8b2._se_v1("").intern(), new String[] { H1e7ab8b2._se_v1("").intern() }, new String[] { id });
            return;
        } catch (Throwable e) {
            CoreLogger.log(logTag + H1e7ab8b2._se_v1("").intern() + e.toString());
        }
    }

    /**
     * Expects a NotifyCancelBean and always returns true. Failures in the lookup, the cancel or
     * the vendor calls are caught rather than thrown.
     */
    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        String notifyIdColumn = H1e7ab8b2._se_v1("").intern();
        String table = H1e7ab8b2._se_v1("").intern();
        NotifyCancelBean notifyCancelBean = (NotifyCancelBean)actionBean;
        String notifyId = notifyCancelBean.notifyId;
        Context context = PushConfig.context;
        String notificationService = H1e7ab8b2._se_v1("").intern();
        NotificationManager nm = (NotificationManager)context.getSystemService(notificationService);
        boolean cancelled = false;
        // A null or empty notifyId skips the lookup, which leaves only the cancelAll path.
        if (!TextUtils.isEmpty(notifyId)) {
            Cursor cursor = null;
            try {
                cursor = PushCore.instance.get().provider.query(table, new String[] { notifyIdColumn }, new String[] { notifyId }, H1e7ab8b2._se_v1("").intern());
                if (cursor != null) {
                    String nid;
                    // Only the first row is read. Its task column is joined with notifyId by the
                    // dispatcher to form the taskMap key. When there is no row the key is empty,
                    // nothing is cancelled here, and cancelled stays false.
                    if (cursor.moveToFirst()) {
                        String task = cursor.getString(cursor.getColumnIndex(H1e7ab8b2._se_v1("").intern()));
                        nid = PushDispatcher.getInstance().join(notifyId, task);
                    } else {
                        nid = "";
                    }
                    if (!nid.equals("")) {
                        PushTaskBean pushTaskBean = PushConfig.taskMap.get(nid);
                        if (pushTaskBean != null) {
                            // The task is marked stopped before the row is deleted, so it stays
                            // stopped even if the delete fails.
                            pushTaskBean.setStop(true);
                            try {
                                CoreLogger.log(logTag + H1e7ab8b2._se_v1("").intern() + notifyId);
                                PushCore.instance.get().provider.delete(table, new String[]{notifyIdColumn}, new String[]{notifyId});
                            } catch (Throwable e) {
                                CoreLogger.log(logTag + H1e7ab8b2._se_v1("").intern() + e.toString());
                            }
                            String str = String.valueOf(pushTaskBean.getPerActionid());
                            // The system notification is cancelled only if the task's per-action
                            // id differs from a fixed string and that action's type equals the
                            // string used to get the notification service. The entry is removed
                            // from notificationIds, so the same id cannot be cancelled twice.
                            if (!str.equals(H1e7ab8b2._se_v1("").intern()) && pushTaskBean.getBaseAction(str).getType().equals(notificationService)) {
                                if (PushConfig.notificationIds.containsKey(notifyId)) {
                                    nm.cancel(PushConfig.notificationIds.get(notifyId).intValue());
                                    PushConfig.notificationIds.remove(notifyId);
                                    cancelled = true;
                                }
                            }
                            // Long.valueOf throws for a notifyId that is not a decimal number. The
                            // empty catch then skips the removal.
                            try {
                                // drop the pending activity bound to this notification id
                                Long activityId = Long.valueOf(notifyId);
                                PendingActivity activity = PushActivityQueue.getInstance().getActivity(activityId);
                                // The id is checked again after the lookup, and only an activity
                                // whose id matches is removed.
                                if (activity != null && activity.getId().equals(activityId)) {
                                    PushActivityQueue.getInstance().removeActivity(activity);
                                }
                            } catch (Throwable e) {

                            }
                        }
                    }
                }
            } catch (Throwable e) {

            } finally {
                // Runs on every path, including after a caught Throwable, so the cursor is always
                // released.
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        try {
            // cancelAll is only honoured when no single notification was cancelled
            if (!cancelled && notifyCancelBean.cancelAll) {
                CoreLogger.log(logTag + H1e7ab8b2._se_v1("").intern());
                nm.cancelAll();

                AssistSdk assistSdk = AssistSdk.getInstance();
                Context assistContext = PushConfig.context;
                AbstractPushManager pushManager = assistSdk.pushManager;
                // The vendor step runs only when the assist SDK has a push manager that reports
                // support. Brands matching neither code get nothing beyond cancelAll.
                if (pushManager != null && pushManager.isSupport()) {
                    boolean firstBrand = assistSdk.pushManager.getBrandCode().equals(H1e7ab8b2._se_v1("").intern());
                    String errorPrefix = H1e7ab8b2._se_v1("").intern();
                    String methodName = H1e7ab8b2._se_v1("").intern();
                    // forward to the vendor push SDK of the supported brand
                    if (firstBrand) {
                        try {
                            String registerCommand = MiPushClient.COMMAND_REGISTER;
                            // The method is found by name and invoked statically with the app
                            // context. Any failure, such as a missing method, is logged and does
                            // not stop the action.
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, assistContext);
                        } catch (Throwable e) {
                            CoreLogger.log(errorPrefix + e.toString());
                        }
                        CoreLogger.log(H1e7ab8b2._se_v1("").intern());
                    } else if (assistSdk.pushManager.getBrandCode().equals(H1e7ab8b2._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, assistContext);
                        } catch (Throwable e) {
                            CoreLogger.log(errorPrefix + e.toString());
                        }
                        CoreLogger.log(H1e7ab8b2._se_v1("").intern());
                    }
                }

            }
        }
        catch (Throwable e) {
        }

        // Reported even when nothing was cancelled, as long as doActionId is non-empty.
        if (!actionBean.getDoActionId().equals("")) {
            PushDispatcher.getInstance().verify(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;
    }

    /**
     * Returns null unless the doActionId, actionId and notifyId keys are all present, or if
     * reading them throws. cancelAll uses optBoolean, so a missing or unreadable value gives
     * false.
     */
    @Override
    public BaseActionBean parseAction(JSONObject jsonObject) {
        String notifyIdKey = H1e7ab8b2._se_v1("").intern();
        String actionIdKey = H1e7ab8b2._se_v1("").intern();
        String doActionIdKey = H1e7ab8b2._se_v1("").intern();
        try {
            if (jsonObject.has(doActionIdKey) && jsonObject.has(actionIdKey) && jsonObject.has(notifyIdKey)) {
                NotifyCancelBean cancelBean = new NotifyCancelBean();
                cancelBean.setType(H1e7ab8b2._se_v1("").intern());
                cancelBean.setActionId(jsonObject.getString(actionIdKey));
                cancelBean.setDoActionId(jsonObject.getString(doActionIdKey));
                cancelBean.notifyId = jsonObject.getString(notifyIdKey);
                cancelBean.cancelAll = jsonObject.optBoolean(H1e7ab8b2._se_v1("").intern());
                return cancelBean;
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Every cancel action is reported ready without any preparation.
     */
    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
