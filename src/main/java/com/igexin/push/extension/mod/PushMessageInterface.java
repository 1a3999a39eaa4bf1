/*
 * Three calls on an action bean within a PushTaskBean: parse it from JSON, give a prepare state of
 * success, wait or stop, and execute it.
 */
package com.igexin.push.extension.mod;

import org.json.JSONObject;

public interface PushMessageInterface {
    enum ActionPrepareState {
        success, wait, stop
    }

    boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean);

    BaseActionBean parseAction(JSONObject jsonObject);

    ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean);
}
