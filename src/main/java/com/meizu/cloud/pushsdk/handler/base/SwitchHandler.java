/*
 * Reports the push on/off switch result to the HandlerCallback. matches accepts one action
 * outright, or a second action only when a given string extra is empty. parseSwitch reads the
 * switch flag, push id and app id extras and turns them into a Boolean. handle hands that Boolean
 * to onPushSwitch.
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

/**
 * 开通/关闭响应pushIntent
 *
 */

public class SwitchHandler extends BaseMessageHandler {

    public SwitchHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 32;
    }

    public void handleSwitch(Boolean isOpen, NotificationCallback callback) {
        // With no HandlerCallback the switch result is silently dropped.
        if(getCallback() != null) {
            getCallback().onPushSwitch(getContext(), isOpen);
        }
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        handleSwitch((Boolean)message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern()
                , H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        if (H1e7ab8b2._se_v1("").intern().equals(action) ||
                (H1e7ab8b2._se_v1("").intern().equals(intent.getAction())
                        && TextUtils.isEmpty(intent.getStringExtra(H1e7ab8b2._se_v1("").intern())))) {
            return true;
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSwitch(intent);
    }

    public Boolean parseSwitch(Intent intent) {
        // A missing boolean extra counts as closed, i.e. false.
        boolean isOpen = intent.getBooleanExtra(H1e7ab8b2._se_v1("").intern(), false);
        String pushId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String appId = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        String DebugMsg = H1e7ab8b2._se_v1("").intern() + isOpen + H1e7ab8b2._se_v1("").intern() + pushId
                + H1e7ab8b2._se_v1("").intern() + appId;
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), DebugMsg);
        // False comes back only when the push id is non-empty, the flag is off and the app id is
        // empty; e.g. pushId set, isOpen false, appId null gives false, while isOpen true always
        // gives true.
        if(!TextUtils.isEmpty(pushId) && isOpen == false && TextUtils.isEmpty(appId)) {
            return false;
        }
        // Only the true path clears this package's stored push id to an empty string; the false
        // path leaves it as it was.
        PackageUsageRecorder.savePushId(getContext(), "", getContext().getPackageName());
        return true;
    }

}
