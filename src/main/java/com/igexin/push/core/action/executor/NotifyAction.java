/*
 * Implements a notification action whose execution only chains to the next action, passing the
 * task id, message id and doActionId to PushDispatcher.verify when all are available. parseAction
 * fills a NotifyBean with a fixed type and two ids read from the JSON.
 */
package com.igexin.push.core.action.executor;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.bean.NotifyBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotifyAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // A null bean, or a null or empty doActionId, skips chaining, but the method still reports
        // success.
        if (pushTaskBean != null && baseActionBean != null && !TextUtils.isEmpty(baseActionBean.getDoActionId())) {
            PushDispatcher.getInstance();
            PushDispatcher.verify(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            NotifyBean bean = new NotifyBean();
            // The type is a constant, not read from the JSON. If either id key is missing,
            // getString throws JSONException and the whole parse returns null.
            bean.setType(H1e7ab8b2._se_v1("").intern());
            bean.setActionId(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
            bean.setDoActionId(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
