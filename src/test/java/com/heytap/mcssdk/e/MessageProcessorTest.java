package com.heytap.mcssdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void commandResultsReachTheAppCallbackByCommand() throws Exception {
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister " + code); }
            public void onSetPushTime(int code, String time) { calls.add("time " + time); }
            public void onGetPushStatus(int code, int status) { calls.add("status " + status); }
            public void onGetNotificationStatus(int code, int status) { calls.add("notify " + status); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        a processor = new a();
        processor.a(context, new com.heytap.mcssdk.c.b(12289, "id-1", 0), null);
        processor.a(context, new com.heytap.mcssdk.c.b(12289, "id-2", 7), null);
        processor.a(context, new com.heytap.mcssdk.c.b(12306, "x", 0), null);
        processor.a(context, new com.heytap.mcssdk.c.b(12287, "bad", 9), null);
        processor.a(context, new DataMessage(), null);
        drain();

        assertEquals("id-1", PushService.getInstance().getRegisterID());
        assertEquals(List.of("register 0 id-1", "register 7 id-2", "status -1", "error 9"), calls);
    }

    @Test
    public void dataMessagesGoToTheAppsHandler() throws Exception {
        DataMessage message = new DataMessage();
        List<DataMessage> seen = new ArrayList<>();
        new b().a(context, message, (ctx, m) -> seen.add(m));
        new b().a(context, new com.heytap.mcssdk.c.b(12289, "", 0), (ctx, m) -> seen.add(m));
        drain();
        assertEquals(1, seen.size());
        assertSame(message, seen.get(0));
    }
}
