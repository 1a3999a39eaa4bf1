/*
 * Handles a command that, when its action field matches, stores a session token in PushSettingsDb.
 * If a client id is already known, it also has PushDispatcher upload device info. Failures are
 * swallowed, and true is always returned.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.PushSettingsDb;

import org.json.JSONObject;

public final class SyncCommandHandler extends ActionHandler {

    private static final String EMPTY = "";

    @Override
    public final boolean handle(Object target, JSONObject jsonObject) {
        String action = H1e7ab8b2._se_v1("").intern();
        try {
            if (!jsonObject.has(action)) {
                return true;
            }
            if (!jsonObject.getString(action).equals(H1e7ab8b2._se_v1("").intern())) {
                return true;
            }
            String token = H1e7ab8b2._se_v1("").intern();
            // The token is saved first, before any upload is triggered.
            PushSettingsDb.getInstance().setSessionToken(jsonObject.getString(token));

            // Without a client id, the token is still saved but no upload happens.
            if (PushConfig.clientId != null) {
                PushDispatcher.getInstance().uploadDeviceInfo();
            }
            String clientId = PushConfig.clientId;

        } catch (Exception e) {
        }
        return true;
    }
}
