/*
 * Implements an action that removes a pending message from PushConfig.pendingMessages, using the
 * joined task and message ids as the key, and logs that key. parseAction records only a fixed type
 * and the action id.
 */
package com.igexin.push.core.action.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.common.log.Logger;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移除消息动作
 */
public final class RemoveMessageAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PushDispatcher.getInstance();
        // The removal key is the task id and message id combined by PushDispatcher.join.
        String taskMessageId = PushDispatcher.join(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        Logger.print(H1e7ab8b2._se_v1("").intern() + taskMessageId);
        try {
            // Any failure during removal is logged and swallowed, and the action still returns
            // true.
            PushConfig.pendingMessages.remove(taskMessageId);
        } catch (Exception e) {
            Logger.print(H1e7ab8b2._se_v1("").intern() + e.toString());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            BaseActionBean bean = new BaseActionBean();
            // No doActionId is read, so this action never chains to another.
            bean.setType(H1e7ab8b2._se_v1("").intern());
            bean.setActionId(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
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
