/*
 * Handles an incoming command JSON the same way as the alias-binding handler, but calls
 * ServiceManager.unbindAlias with the two fields when the action value matches. The raw JSON is
 * logged first, and the method returns true whether the command matched, was skipped or failed.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.common.log.Logger;
import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.ServiceManager;

import org.json.JSONObject;

public final class UnbindAliasHandler extends ActionHandler {

    private static final String logTag = ConfigConstants.TAG_PREFIX + H1e7ab8b2._se_v1("").intern();
    @Override
    public final boolean handle(Object target, JSONObject jsonObject) {
        String action = H1e7ab8b2._se_v1("").intern();
        Logger.print(logTag + H1e7ab8b2._se_v1("").intern() + jsonObject);
        try {
            // A missing or different action value returns true without unbinding anything.
            if (!jsonObject.has(action)) {
                return true;
            }

            if (!jsonObject.getString(action).equals(H1e7ab8b2._se_v1("").intern())) {
                return true;
            }
            String sn = H1e7ab8b2._se_v1("").intern();
            String aliasStr = H1e7ab8b2._se_v1("").intern();
            // If either field is missing, getString throws, and the exception is logged with the
            // tag and swallowed.
            ServiceManager.getInstance().unbindAlias(jsonObject.getString(sn), jsonObject.getString(aliasStr));

        } catch (Exception e) {
            Logger.print(logTag + H1e7ab8b2._se_v1("").intern() + e.toString());
        }
        return true;
    }
}
