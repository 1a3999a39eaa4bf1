/*
 * Implements a push action that clears the pending-sync flag in the settings store and, when the
 * action names a follow-up action, asks PushDispatcher to run that follow-up for the same task and
 * message. parseAction builds a plain BaseActionBean from the action JSON. prepareExecuteAction
 * never blocks execution.
 */
package com.igexin.push.core.action.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectionToggleAction implements PushMessageInterface {

    public static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The flag is cleared before the follow-up check, so it is reset even when no follow-up
        // action is named.
        PushSettingsDb.getInstance().setSyncPending(false);

        // An empty doActionId means there is no next action to chain, so only a non-empty id is
        // passed to verify.
        if (!baseActionBean.getDoActionId().equals(EMPTY)) {
            PushDispatcher.getInstance();
            PushDispatcher.verify(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }

        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionId = H1e7ab8b2._se_v1("").intern();
        String doActionId = H1e7ab8b2._se_v1("").intern();

        try {
            // Both id keys must be present. A JSONException from reading the type key below is
            // swallowed and also yields null.
            if (!jsonObject.has(doActionId)
                    || !jsonObject.has(actionId)) {
                return null;
            }

            BaseActionBean bean = new BaseActionBean();
            bean.setType(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
            bean.setActionId(jsonObject.getString(actionId));
            bean.setDoActionId(jsonObject.getString(doActionId));
            return bean;
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
