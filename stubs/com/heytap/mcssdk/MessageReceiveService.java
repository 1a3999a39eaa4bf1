// Stand-in for Heytap's push SDK (not served by any reachable registry): the app's service (manifest) the Heytap
// push service app sends its answers and messages to; it parses each intent into a message and hands it to
// the SDK's processors. Extras: type (4105 command result: command, content, code; 4103 data message:
// taskID, notifyID, eventId, msgCommand, statisticsExtra).
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.utils.d;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public class MessageReceiveService extends Service implements IDataMessageCallBackService {
    private static final com.heytap.mcssdk.e.MessageProcessor[] PROCESSORS = {new com.heytap.mcssdk.e.CommandMessageProcessor(), new com.heytap.mcssdk.e.DataMessageProcessor()};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaseMode message = intent == null ? null : parse(intent);
        for (com.heytap.mcssdk.e.MessageProcessor processor : PROCESSORS) {
            processor.process(getApplicationContext(), message, this);
        }
        return START_NOT_STICKY;
    }

    static BaseMode parse(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        if (type == 4105) {
            return new com.heytap.mcssdk.c.b(intent.getIntExtra("command", 0), intent.getStringExtra("content"),
                    intent.getIntExtra("code", -1));
        }
        if (type != 4103) {
            return null;
        }
        DataMessage message = new DataMessage();
        message.setTaskID(intent.getStringExtra("taskID"));
        message.setNotifyID(intent.getIntExtra("notifyID", 0));
        message.setEventId(intent.getStringExtra("eventId"));
        message.setMsgCommand(intent.getIntExtra("msgCommand", 0));
        message.setStatisticsExtra(intent.getStringExtra("statisticsExtra"));
        return message;
    }

    /** A data message the app gives no handler of its own for: logged. */
    @Override
    public void processMessage(Context context, DataMessage message) {
        d.b("data message of task " + message.getTaskID());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
