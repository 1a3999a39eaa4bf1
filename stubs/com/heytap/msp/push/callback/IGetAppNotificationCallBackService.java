// Stand-in for Heytap's push SDK (not served by any reachable registry): the app's callback for reading its notification switch.
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
