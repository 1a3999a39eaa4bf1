/*
 * Routes command results back to the app's registered push callbacks. process accepts only
 * messages whose getType() is 4105, casts them to c.b, passes their text to d.b, and hands f.b a
 * Runnable that calls handleCommandResult with PushService's instance. There the value of e()
 * chooses which callback receives g() and f(). If the message, the service or its main push
 * callback is missing, a message is passed to d.e instead.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CommandMessageProcessor implements MessageProcessor {
    /**
     * The main push callback must be set for any case to run, even the cases that use other
     * callbacks; unknown values of e() return without calling d.e.
     */
    private void handleCommandResult(com.heytap.mcssdk.c.b pushMessage, PushService pushService) {
        String message;
        if (pushMessage == null) {
            message = H1e7ab8b2._se_v1("").intern();
        } else if (pushService == null) {
            message = H1e7ab8b2._se_v1("").intern();
        } else if (pushService.getPushCallback() != null) {
            ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
            IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
            switch (pushMessage.e()) {
                case 12287:
                    ICallBackResultService pushCallback = pushService.getPushCallback();
                    if (pushCallback != null) {
                        pushCallback.onError(pushMessage.g(), pushMessage.f());
                        return;
                    }
                    return;
                case 12289:
                    // The register id is stored in PushService only when g() is 0; onRegister is
                    // called either way.
                    if (pushMessage.g() == 0) {
                        pushService.setRegisterID(pushMessage.f());
                    }
                    pushService.getPushCallback().onRegister(pushMessage.g(), pushMessage.f());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(pushMessage.g());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(pushMessage.g(), pushMessage.f());
                    return;
                case 12306:
                    // f() is parsed with Utils.parseInt for both status callbacks.
                    pushService.getPushCallback().onGetPushStatus(pushMessage.g(), Utils.parseInt(pushMessage.f()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(pushMessage.g(), Utils.parseInt(pushMessage.f()));
                    return;
                case 12316:
                // Both values go to the optional set-switch callback, which receives g() only.
                case 12317:
                    pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                    if (pushSetAppNotificationCallBack != null) {
                        pushSetAppNotificationCallBack.onSetAppNotificationSwitch(pushMessage.g());
                    }
                    return;
                case 12318:
                    // f() is parsed as an integer and falls back to 0 when it is not a number or
                    // is null: "1" gives 1 and "x" gives 0.
                    int i = 0;
                    try {
                        i = Integer.parseInt(pushMessage.f());
                    } catch (Exception e) {
                    }
                    pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                    if (pushGetAppNotificationCallBack != null) {
                        pushGetAppNotificationCallBack.onGetAppNotificationSwitch(pushMessage.g(), i);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            message = H1e7ab8b2._se_v1("").intern();
        }
        d.e(message);
    }

    @Override
    public void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4105) {
            com.heytap.mcssdk.c.b pushResult = (com.heytap.mcssdk.c.b) baseMode;
            d.b(H1e7ab8b2._se_v1("").intern() + pushResult.toString());
            f.b(new Runnable() {
                @Override
                public void run() {
                    // PushService's instance is looked up when the Runnable runs, not when the
                    // message arrived.
                    CommandMessageProcessor.this.handleCommandResult(pushResult, PushService.getInstance());
                }
            });
        }
    }
}
