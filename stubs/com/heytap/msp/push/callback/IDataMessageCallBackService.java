// Stand-in for Heytap's push SDK (not served by any reachable registry): the app's callback for data messages.
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
