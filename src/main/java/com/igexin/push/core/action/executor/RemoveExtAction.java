/*
 * Implements an action that removes extensions by numeric id and then chains to a follow-up
 * action. parseAction reads the ids as a JSON array held as text in one field and builds a
 * RemoveExtBean. executeAction hands a non-empty id array to GtcManager's removeExt, and passes a
 * non-empty doActionId to PushDispatcher.verify.
 */
package com.igexin.push.core.action.executor;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.bean.RemoveExtBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 移除插件指令动作
 */
public final class RemoveExtAction implements PushMessageInterface {

    private static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        if (pushTaskBean != null && baseActionBean != null) {
            RemoveExtBean removeExtBean = (RemoveExtBean) baseActionBean;
            // A null or empty id array removes nothing, but the follow-up check below still runs.
            if (removeExtBean.ids != null && removeExtBean.ids.length > 0) {
                Arrays.toString(removeExtBean.ids);
                GtcManager.getInstance().removeExt(H1e7ab8b2._se_v1("").intern(), removeExtBean.ids);
            }
        }

        // The comparison is made from the constant side, so a null doActionId does not throw at
        // this check.
        if (!EMPTY.equals(baseActionBean.getDoActionId())) {
            PushDispatcher.getInstance();
            PushDispatcher.verify(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String ids = H1e7ab8b2._se_v1("").intern();
        try {
            if (jsonObject.has(ids)) {
                // The array is read as text and then parsed, so for example the text "[3,5]"
                // becomes the ids {3, 5}.
                String idsStr = jsonObject.getString(ids);

                JSONArray jsonArray = new JSONArray(idsStr);
                // An empty array yields null, so a bean with zero ids is never produced.
                if (jsonArray.length() > 0) {
                    int[] extIds = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-numeric element makes getInt throw, the exception is caught, and
                        // the whole parse returns null.
                        extIds[i] = jsonArray.getInt(i);
                    }
                    RemoveExtBean bean = new RemoveExtBean();
                    bean.setType(H1e7ab8b2._se_v1("").intern());
                    bean.ids = extIds;
                    // Both id keys are required. If either is missing, the ids parsed above are
                    // discarded and null is returned.
                    bean.setActionId(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
                    bean.setDoActionId(jsonObject.getString(H1e7ab8b2._se_v1("").intern()));
                    return bean;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }

}
