/*
 * Handles data messages of type 4103, and only when a data callback is given. When the message
 * command is 1, the notification it names is cancelled and a statistics event is reported;
 * otherwise the message goes to the callback. Both paths run inside a Runnable handed to f.b.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageProcessor implements MessageProcessor {
    private static final int a = 1;

    /**
     * A null context returns before cancelling, so no event is reported either.
     */
    private void cancelNotification(Context context, DataMessage dataMessage) {
        if (context == null) {
            d.b(H1e7ab8b2._se_v1("").intern());
            return;
        }
        d.b(H1e7ab8b2._se_v1("").intern() + dataMessage.getStatisticsExtra() + H1e7ab8b2._se_v1("").intern() + dataMessage.getNotifyID() + H1e7ab8b2._se_v1("").intern() + dataMessage.getTaskID());
        ((NotificationManager) context.getSystemService(H1e7ab8b2._se_v1("").intern())).cancel(dataMessage.getNotifyID());
        // The event is reported only after the cancel call returns.
        reportEvent(context, dataMessage);
    }

    /**
     * Wraps the message in a one-element list under its event id, the map shape passed to
     * StatisticUtils.statisticEvent.
     */
    private void reportEvent(Context context, DataMessage dataMessage) {
        Map hashMap = new HashMap();
        List arrayList = new ArrayList();
        arrayList.add(dataMessage);
        hashMap.put(dataMessage.getEventId(), arrayList);
        StatisticUtils.statisticEvent(context, hashMap);
    }

    @Override
    public void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            // Without a callback nothing runs, cancel commands included.
            if (iDataMessageCallBackService != null) {
                f.b(new Runnable() {
                    @Override
                    public void run() {
                        if (dataMessage.getMsgCommand() == 1) {
                            DataMessageProcessor.this.cancelNotification(context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
