// Stand-in for Heytap's push SDK (not served by any reachable registry): the SDK's entry, holding the app's callbacks and its register id.
package com.heytap.mcssdk;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

public class PushService {
    private static final PushService INSTANCE = new PushService();
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService setAppNotificationCallBack;
    private IGetAppNotificationCallBackService getAppNotificationCallBack;
    private String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return setAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.setAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return getAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.getAppNotificationCallBack = callBack;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}
