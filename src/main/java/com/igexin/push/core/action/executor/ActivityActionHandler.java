/*
 * Turns a JSON action into an ActionUrl and, when run, opens an activity for it. parseAction
 * checks the required keys and sets the two append flags. executeAction first moves one parameter
 * out of the url into sessionId. It then starts a new-task activity limited to that package, with
 * the remaining built url as its data, and reports the doActionId to PushDispatcher.
 */
package com.igexin.push.core.action.executor;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.action.ActionUrl;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityActionHandler implements PushMessageInterface {

    private static final String logTag = ConfigConstants.LOG_TAG;

    /**
     * Expects the ActionUrl built by parseAction, or the cast fails. The parameter must be
     * extracted before the intent is built, so that setPackage gets its value and buildUrl works
     * on the shortened url. A failed startActivity is swallowed, and the action still counts as
     * done.
     */
    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        ActionUrl actionUrl = (ActionUrl)actionBean;
        String action = H1e7ab8b2._se_v1("");
        extractPackageParam(actionUrl, H1e7ab8b2._se_v1("").intern());
        Intent intent = new Intent();
        intent.setAction(action.intern());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(actionUrl.sessionId);
        intent.setData(Uri.parse(actionUrl.buildUrl()));
        try {
            PushConfig.context.startActivity(intent);
        } catch (Exception e) {}
        actionUrl.buildUrl();
        if (!actionBean.getDoActionId().equals("")) {
            PushDispatcher.getInstance().verify(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;

    }

    // Cuts the parameter named by key out of the base url and keeps its value in sessionId.
    private static void extractPackageParam(ActionUrl actionUrl, String key) {
        String url = actionUrl.baseUrl;
        if (url == null) {
            return;
        } else {
            // The char just before keyIndex decides which branch below runs.
            int keyIndex = url.indexOf(key);
            if (keyIndex == -1) {
                return;
            } else {
                String value = null;
                String paramSeparator = H1e7ab8b2._se_v1("").intern();
                // This is the first separator anywhere in the url, not necessarily one after the
                // key.
                int separatorIndex = url.indexOf(paramSeparator);
                String remaining = "";
                String valueSeparator = H1e7ab8b2._se_v1("").intern();
                // With no separator, everything from the char before the key onward is cut off.
                // The value is what follows the value separator, or null if there is none.
                if (separatorIndex == -1) {
                    remaining = url.substring(0, keyIndex - 1);
                    String param = url.substring(keyIndex);
                    if (param.contains(valueSeparator)) {
                        value = param.substring(param.indexOf(valueSeparator) + 1);
                    }
                } else {
                    int prevIndex = keyIndex - 1;
                    // The '?' is kept and the text after the first separator is joined to it, so
                    // the next parameter takes the key's place.
                    if (url.charAt(prevIndex) == '?') {
                        remaining = url.substring(0, keyIndex) + url.substring(separatorIndex + 1);
                        String param = url.substring(keyIndex, separatorIndex);
                        if (param.contains(valueSeparator)) {
                            value = param.substring(param.indexOf(valueSeparator) + 1);
                        }
                    } else if (url.charAt(prevIndex) == '&') {
                        String head = url.substring(0, prevIndex);
                        String param = url.substring(keyIndex);
                        int nextIndex = param.indexOf(paramSeparator);
                        if (nextIndex != -1) {
                            remaining = param.substring(nextIndex);
                            param = param.substring(0, nextIndex);
                        }
                        value = param.substring(param.indexOf(valueSeparator) + 1);
                        remaining = head + remaining;
                    }
                }

                // If the char before the key was neither '?' nor '&', no branch ran, so baseUrl
                // becomes empty and sessionId null.
                actionUrl.baseUrl = remaining;
                actionUrl.sessionId = value;
                return;
            }
        }
    }

    /**
     * Returns null if the url, doActionId or actionId key is missing, if the url is empty, or on
     * any JSONException.
     */
    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String sessionIdFlagKey = H1e7ab8b2._se_v1("").intern();
        String appIdFlagKey = H1e7ab8b2._se_v1("").intern();
        String actionIdKey = H1e7ab8b2._se_v1("").intern();
        String doActionIdKey = H1e7ab8b2._se_v1("").intern();
        String urlKey = H1e7ab8b2._se_v1("").intern();
        ActionUrl actionUrl;
        boolean hasAppIdFlag;
        try {
            if (!jsonObject.has(urlKey) || !jsonObject.has(doActionIdKey) || !jsonObject.has(actionIdKey)) {
                return null;
            }
            String baseUrl = jsonObject.getString(urlKey);
            if (baseUrl.equals("")) {
                return null;
            }
            actionUrl = new ActionUrl();
            actionUrl.setType(H1e7ab8b2._se_v1("").intern());
            actionUrl.setActionId(jsonObject.getString(actionIdKey));
            actionUrl.setDoActionId(jsonObject.getString(doActionIdKey));
            actionUrl.baseUrl = baseUrl;
            hasAppIdFlag = jsonObject.has(appIdFlagKey);
        } catch (JSONException e) {
            return null;
        }
        // Each append flag is set only when its key is present and its value equals this fixed
        // string.
        String flagValue = H1e7ab8b2._se_v1("").intern();
        try {
            if (hasAppIdFlag && flagValue.equals(jsonObject.getString(appIdFlagKey))) {
                actionUrl.appendAppId = true;
            }
            if (jsonObject.has(sessionIdFlagKey) && flagValue.equals(jsonObject.getString(sessionIdFlagKey))) {
                actionUrl.appendSessionId = true;
            }
            return actionUrl;
        }
        catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every action is reported ready without any preparation.
     */
    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
