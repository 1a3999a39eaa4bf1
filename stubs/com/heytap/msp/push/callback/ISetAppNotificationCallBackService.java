// Stand-in for Heytap's push SDK (not served by any reachable registry): the app's callback for setting its notification switch.
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
