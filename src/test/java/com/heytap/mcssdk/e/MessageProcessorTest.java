package com.heytap.mcssdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.heytap.mcssdk.MessageReceiveService;
import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;
import com.igexin.assist.control.oppo.OppoPushManager;
import com.igexin.assist.sdk.AssistSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class MessageProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        f.b(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void pushServiceOnAnOppoDeviceRegistersWithHeytapWhoseAnswerReachesTheBridge() throws Exception {
        ShadowBuild.setManufacturer("OPPO");
        Bundle metaData = new Bundle();
        metaData.putString("OPPOPUSH_APPKEY", "op-key");
        metaData.putString("OPPOPUSH_APPSECRET", "op-secret");
        context.getApplicationInfo().metaData = metaData;
        ResolveInfo heytapApp = new ResolveInfo();
        heytapApp.serviceInfo = new ServiceInfo();
        heytapApp.serviceInfo.packageName = HeytapPushManager.MCS_PACKAGE;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(HeytapPushManager.ACTION_COMMAND).setPackage(HeytapPushManager.MCS_PACKAGE), heytapApp);

        Robolectric.buildService(com.igexin.sdk.PushService.class).create();
        Intent request = shadowOf((Application) context).getNextStartedService();
        while (!HeytapPushManager.MCS_PACKAGE.equals(request.getPackage())) {
            request = shadowOf((Application) context).getNextStartedService();
        }
        assertEquals(12289, request.getIntExtra("command", 0));

        Intent answer = new Intent().putExtra("type", 4105).putExtra("command", 12289)
                .putExtra("content", "reg-7").putExtra("code", 0);
        Robolectric.buildService(MessageReceiveService.class, answer).create().startCommand(0, 1);
        drain();
        assertEquals("reg-7", PushService.getInstance().getRegisterID());
        assertEquals("reg-7", ((OppoPushManager) AssistSdk.getInstance().pushManager).registerId);
    }

    @Test
    public void commandResultsReachTheAppCallbackByCommand() throws Exception {
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister " + code); }
            public void onSetPushTime(int code, String time) { calls.add("time " + time); }
            public void onGetPushStatus(int code, int status) { calls.add("status " + status); }
            public void onGetNotificationStatus(int code, int status) { calls.add("notify " + status); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        CommandMessageProcessor processor = new CommandMessageProcessor();
        processor.process(context, new com.heytap.mcssdk.c.b(12289, "id-1", 0), null);
        processor.process(context, new com.heytap.mcssdk.c.b(12289, "id-2", 7), null);
        processor.process(context, new com.heytap.mcssdk.c.b(12306, "x", 0), null);
        processor.process(context, new com.heytap.mcssdk.c.b(12287, "bad", 9), null);
        processor.process(context, new DataMessage(), null);
        drain();

        assertEquals("id-1", PushService.getInstance().getRegisterID());
        assertEquals(List.of("register 0 id-1", "register 7 id-2", "status -1", "error 9"), calls);
    }

    @Test
    public void cancelMessageFromHeytapCancelsItsNotificationAndReportsItsEvent() throws Exception {
        Application app = (Application) context;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(5, new Notification());
        // the processor looks the notification service up by a hidden name, "" here
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", notifications);

        Intent cancel = new Intent().putExtra("type", 4103).putExtra("msgCommand", 1)
                .putExtra("notifyID", 5).putExtra("eventId", "ev-cancel");
        Robolectric.buildService(MessageReceiveService.class, cancel).create().startCommand(0, 1);
        drain();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, StatisticUtils.reported.get("ev-cancel").size());
    }

    @Test
    public void dataMessagesGoToTheAppsHandler() throws Exception {
        DataMessage message = new DataMessage();
        List<DataMessage> seen = new ArrayList<>();
        new DataMessageProcessor().process(context, message, (ctx, m) -> seen.add(m));
        new DataMessageProcessor().process(context, new com.heytap.mcssdk.c.b(12289, "", 0), (ctx, m) -> seen.add(m));
        drain();
        assertEquals(1, seen.size());
        assertSame(message, seen.get(0));
    }
}
