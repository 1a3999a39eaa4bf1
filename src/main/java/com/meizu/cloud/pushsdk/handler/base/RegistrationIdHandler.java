/*
 * Delivers a registration id to the HandlerCallback. matches accepts one action outright, or a
 * second action only when a given string extra is non-empty. parseIntent reads the id and records
 * it, and handle passes that String on to onRegister.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

public class RegistrationIdHandler extends BaseMessageHandler {

    public RegistrationIdHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        handleRegistrationId((String) message, callback);
    }

    public void handleRegistrationId(String registrationId, NotificationCallback callback) {
        // Without a HandlerCallback the id is dropped here, though parseRegistrationId has already
        // saved it.
        if (getCallback() != null) {
            getCallback().onRegister(getContext(), registrationId);
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern()
            , H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        // The extra check binds only to the second action; the first action matches even with no
        // id present.
        if (H1e7ab8b2._se_v1("").intern().equals(action) ||
            (H1e7ab8b2._se_v1("").intern().equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getStringExtra(H1e7ab8b2._se_v1("").intern())))) {
            return true;
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseRegistrationId(intent);
    }

    public String parseRegistrationId(Intent intent) {
        String registrationId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        // The id is saved under this app's own package and its state set to 0 before it is
        // returned, so the record is updated even if no callback consumes it.
        PackageUsageRecorder.savePushId(getContext(), registrationId, getContext().getPackageName());
        PackageUsageRecorder.savePushIdState(getContext(), 0, getContext().getPackageName());
        return registrationId;
    }

}
