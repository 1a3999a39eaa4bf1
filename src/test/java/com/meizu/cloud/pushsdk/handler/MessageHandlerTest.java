/*
 * Tests the message handlers one step at a time. The notify handler builds and shows
 * notifications, picks a display state from the message's window and checks the encrypted filter.
 * The through, switch, unregister, click, cancel, report, arrival, receiver and ad handlers report
 * to a PushMessageReceiver callback that logs each call into events. The reflection helpers, the
 * MessageV3 parcel round trip and the intent retry queue are tested too. Most tests call
 * showNotification or a parse method directly with a prepared message, then inspect the
 * NotificationManager shadow, started activities or services, or PackageUsageRecorder.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.PowerManager;
import android.util.Base64;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.base.MessageArrivedHandler;
import com.meizu.cloud.pushsdk.handler.base.NotifyMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.base.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.AdHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ClickHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ReceiverHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ReportHandler;
import com.meizu.cloud.pushsdk.handler.message.IntentRetryQueue;
import com.meizu.cloud.pushsdk.handler.unregister.UnRegisterHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.reflect.ClassRef;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.MethodInvoker;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The message handlers. With the hidden strings handed back empty, every action, option and extra name is the
 * same empty string, so the steps are driven the way handleIntent drives them where an intent cannot carry both.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    /**
     * Each callback appends one tagged string, so tests can assert which callbacks ran and in what
     * order; JUnit makes a new instance, and so a new list, for every test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only the overridden callbacks record events; any other callback keeps the receiver's own
     * behavior.
     */
    private final HandlerCallback callback = new PushMessageReceiver() {
        @Override public void onMessage(Context context, Intent intent) { events.add("intent"); }
        @Override public void onPushSwitch(Context context, boolean isOpen) { events.add("switch " + isOpen); }
        @Override public void onUnRegisterStatus(Context context, UnRegisterStatus status) { events.add("unregister"); }
        @Override public void onReceive(Context context, MzPushMessage message) { events.add("receive " + message.getTitle()); }
        @Override public void onAdShow(Context context, MzPushMessage message) { events.add("ad " + message.getTitle()); }
        @Override public void onMessageArrived(Context context, MzPushMessage message) { events.add("arrived " + message.getTitle()); }
        @Override public void onNotificationArrived(Context context, MzPushMessage message) { events.add("shown " + message.getTitle()); }
    };
    private Application app;
    private String pkg;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // Read through its shadow so tests can look up shown notifications by id.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The code asks for system services by hidden (here empty) name; let that name stand for the one the step uses. */
    private void hiddenServiceName(String service) {
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", app.getSystemService(service));
    }

    /**
     * Builds a MessageV3 for this app's package with fixed task, device and sequence fields; only
     * the notification JSON varies. It is private, and methodInvokerCallsPrivateMethod reaches it
     * by reflection.
     */
    private MessageV3 message(String notification) {
        return MessageV3.parse(pkg, pkg, "1700000000", "device-1", "task-1", "seq-1", notification, false, 0L);
    }

    @Test
    public void notifyHandlerShowsMessageInItsStyle() {
        // The assertions below expect this style pair to give a big-text template, and notifyId to
        // be the id the notification is posted under.
        MessageV3 message = message("{\"title\":\"T\",\"content\":\"C\",\"notifyId\":7,\"style\":{\"base\":2,\"inner\":1}}");
        NotifyMessageHandler handler = new NotifyMessageHandler(app, callback);
        handler.showNotification(message, handler.buildNotification(message));
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.BigTextStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
        // no style: the plain notification
        MessageV3 plain = message("{\"title\":\"P\",\"notifyId\":8}");
        handler.showNotification(plain, handler.buildNotification(plain));
        assertNull(shadowOf(notifications).getNotification(8).extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void displayWindowDecidesShowWaitOrDrop() {
        NotifyMessageHandler handler = new NotifyMessageHandler(app, callback);
        long now = System.currentTimeMillis();
        // start and end are millisecond times written as strings; the %d slots take times relative
        // to now.
        String window = "{\"timeDisplay\":{\"display\":true,\"start\":\"%d\",\"end\":\"%d\"},\"\":{\"\":{\"\":\"f\"}}}";
        // Window ended 10 s ago: state 1. Window runs from 10 s ago to 10 s ahead: state 2.
        assertEquals(1, handler.getDisplayState(message(String.format(window, now - 20000, now - 10000))));
        assertEquals(2, handler.getDisplayState(message(String.format(window, now - 10000, now + 10000))));
        MessageV3 later = message(String.format(window, now + 60000, now + 120000));
        // The future window leads to an alarm, so the alarm service must answer under the name the
        // handler looks up.
        hiddenServiceName(Context.ALARM_SERVICE);
        // Window opens in 60 s: state 3.
        assertEquals(3, handler.getDisplayState(later));
        // With the screen reported non-interactive, a message asking for a bright reminder gives
        // state 4.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertEquals(4, handler.getDisplayState(message("{\"brightRemind\":{\"remind\":true}}")));
        // the option and the message share the hidden extra name, so the message stands in for the parsed intent;
        // the chain cannot bring it here, as its registration step takes every intent of the (empty) action first
        PackageUsageRecorder.setBypassEnabled(app, pkg, true);
        // Overriding parseIntent feeds the future-window message straight into handleIntent, which
        // returns true and leaves an alarm scheduled.
        assertTrue(new NotifyMessageHandler(app, callback) {
            @Override public Object parseIntent(Intent intent) { return later; }
        }.handleIntent(new Intent("").putExtra("", "")));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /**
     * Encrypts text as the filter check decrypts it: AES in ECB mode with PKCS5 padding, keyed by
     * the 16-byte MD5 digest of the package token, then Base64 without line breaks.
     */
    private static String encrypt(String token, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(token.getBytes()), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.NO_WRAP);
    }

    @Test
    public void messageFilterOpensWithPackageToken() throws Exception {
        NotifyMessageHandler handler = new NotifyMessageHandler(app, callback);
        PackageUsageRecorder.saveToken(app, pkg, "token-1");
        // every filter field sits under the one (empty) hidden key: expiry 2033, task id, title, content and type alike
        String filter = encrypt("token-1", "{\"\":2000000000}");
        // The task id equals the filter value and the title and content end with it, so every
        // field the filter compares matches.
        MessageV3 matching = MessageV3.parse(pkg, pkg, "1", "d", "2000000000", "s",
                "{\"title\":\"x2000000000\",\"content\":\"y2000000000\",\"\":{\"\":{\"\":\"" + filter + "\"}}}", false, 0L);
        assertTrue(handler.validateMessage(matching, "op"));
        // A filter whose expiry value is 1 is long past, so validation fails.
        String expired = encrypt("token-1", "{\"\":1}");
        assertFalse(handler.validateMessage(message("{\"\":{\"\":{\"\":\"" + expired + "\"}}}"), "op"));
        // A message with no filter at all fails as well.
        assertFalse(handler.validateMessage(message("{\"title\":\"no filter\"}"), "op"));
        // no token yet: a package that is let through once passes, the second time it does not
        PackageUsageRecorder.saveToken(app, pkg, "");
        PackageUsageRecorder.setBypassEnabled(app, pkg, true);
        // With bypass enabled, the message passes this once, and the check itself turns bypass
        // off, as the next line reads back.
        assertTrue(handler.validateMessage(matching, ""));
        assertFalse(PackageUsageRecorder.isBypassEnabled(app, pkg));
    }

    @Test
    public void throughAndSwitchIntentsReachTheApp() {
        Intent through = new Intent("").putExtra("", "hello");
        // The through intent is accepted and reaches onMessage, logged as "intent".
        assertTrue(new ThroughMessageHandler(app, callback).handleIntent(through));
        PackageUsageRecorder.savePushId(app, "push-1", pkg);
        // The switch intent reports "switch true" to the app and, as asserted below, leaves the
        // stored push id empty even though push-1 was saved just before.
        assertTrue(new SwitchHandler(app, callback).handleIntent(new Intent("").putExtra("", "app")));
        assertEquals(List.of("intent", "switch true"), events);
        assertEquals("", PackageUsageRecorder.getPushId(app, pkg));
        PackageUsageRecorder.setThroughSwitch(app, "hello", false); // the package is read from the one extra
        // With the through switch off for the package the handler reads from the extra, the same
        // intent is now declined.
        assertFalse(new ThroughMessageHandler(app, callback).handleIntent(through));
    }

    @Test
    public void unregisterSuccessClearsPushId() {
        PackageUsageRecorder.savePushId(app, "push-1", pkg);
        UnRegisterHandler handler = new UnRegisterHandler(app, callback);
        // A 200 code with success true is parsed from the extra; showing that status clears the
        // push id and calls onUnRegisterStatus.
        UnRegisterStatus status = handler.parseUnRegisterStatus(new Intent("").putExtra("", "{\"code\":\"200\",\"value\":{\"success\":true}}"));
        handler.showNotification(status, null);
        assertEquals("", PackageUsageRecorder.getPushId(app, pkg));
        assertEquals(List.of("unregister"), events);
    }

    @Test
    public void clickOpensTheMessageTarget() {
        // clickType 2 with a url is expected to start an activity whose data string is that url.
        MessageV3 web = message("{\"title\":\"T\",\"content\":\"C\",\"clickType\":2,\"url\":\"https://example.org/a\"}");
        new ClickHandler(app, callback).showNotification(web, null);
        assertEquals("https://example.org/a", shadowOf(app).getNextStartedActivity().getDataString());
        // clickType 0 is expected to start the package's MainActivity with each params entry as a
        // string extra.
        MessageV3 launch = message("{\"title\":\"T\",\"content\":\"C\",\"clickType\":0,\"notifyId\":3,\"params\":{\"k\":\"v\"}}");
        NotifyMessageHandler notify = new NotifyMessageHandler(app, callback);
        notify.showNotification(launch, notify.buildNotification(launch));
        new ClickHandler(app, callback).showNotification(launch, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("unnamed.MainActivity", started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        // the shown message's payload goes along under the (hidden, here empty) extra name
        assertEquals(launch.getNotificationMessage(), started.getStringExtra(""));
    }

    @Test
    public void cancelAndReportClearShownNotifications() {
        // One notification posted under ids 5 and 0. The cancel message names 5, and the report
        // step is expected to clear the one at 0.
        Notification notification = new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat).build();
        notifications.notify(5, notification);
        notifications.notify(0, notification);
        // The cancel and report steps look the notification manager up by their own service name,
        // so that name is mapped to the real manager first.
        hiddenServiceName(Context.NOTIFICATION_SERVICE);
        NotificationCancelHandler cancel = new NotificationCancelHandler(app, callback);
        cancel.showNotification(cancel.parseCancel(new Intent("").putExtra("", "{\"\":5}")), null);
        assertNull(shadowOf(notifications).getNotification(5));
        assertTrue(new ReportHandler(app, callback).handleIntent(new Intent("").putExtra("", "")));
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void arrivedReceiverAndAdMessagesReachTheApp() {
        // The ad block names the package whose use time the ad handler records, checked at the
        // end.
        MessageV3 message = message("{\"title\":\"T\",\"content\":\"C\",\"notifyId\":9,\"ad\":{\"package\":\"ad.pkg\",\"installPackage\":\"store.pkg\"}}");
        MessageArrivedHandler arrived = new MessageArrivedHandler(app, callback);
        // The base arrival handler shows the notification and reports "shown". The dispatch
        // handler of the same name reports "arrived", then the receiver and ad handlers follow,
        // giving the asserted event order.
        arrived.showNotification(message, arrived.buildNotification(message));
        new com.meizu.cloud.pushsdk.handler.dispatch.MessageArrivedHandler(app, callback).showNotification(message, null);
        new ReceiverHandler(app, callback).showNotification(message, null);
        new AdHandler(app, callback).showNotification(message, null);
        assertEquals(List.of("shown T", "arrived T", "receive T", "ad T"), events);
        assertNotNull(shadowOf(notifications).getNotification(9));
        assertTrue(PackageUsageRecorder.getPackageRecordTime(app, "ad.pkg") > 0);
    }

    @Test
    public void dispatchOfNoMessageSendsNothing() {
        // A null message is accepted and reaches no callback.
        new NotifyMessageHandler(app, callback).dispatchMessage(null);
        assertTrue(events.isEmpty());
    }

    @Test
    public void methodInvokerCallsPrivateMethod() {
        // Finds the private message(String) on this class by name and parameter type and calls it
        // on this instance.
        InvokeResult<MessageV3> result = new MethodInvoker(new ClassRef(MessageHandlerTest.class), "message", String.class)
                .invoke(this, new Object[]{"{\"title\":\"T\"}"});
        assertTrue(result.success);
        assertEquals("T", result.value.getTitle());
    }

    @Test
    public void methodInvokersWithoutTypesTakeTheOverloadOfTheirArguments() {
        ClassRef integer = new ClassRef(Integer.class);
        // With no parameter types the overload follows the arguments. "12" alone calls
        // parseInt(String) and gives 12; "12" with 8 calls parseInt(String, int) and gives 1*8 + 2
        // = 10.
        InvokeResult<Integer> decimal = new MethodInvoker(integer, "parseInt").invoke(null, new Object[]{"12"});
        InvokeResult<Integer> octal = new MethodInvoker(integer, "parseInt").invoke(null, new Object[]{"12", 8});
        assertEquals(Integer.valueOf(12), decimal.value);
        assertTrue(octal.success);
        assertEquals(Integer.valueOf(10), octal.value);
    }

    @Test
    public void arrivedMessageKeepsItsTextThroughAParcel() {
        // The MPushMessage goes under the extra parseMessage reads and comes out as a MessageV3.
        Intent intent = new Intent().putExtra("", new MPushMessage("task-2", "seq-2", "T", "C", 1, Map.of("k", "v")));
        MessageV3 message = new MessageArrivedHandler(app, callback).parseMessage(intent);
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Rewinds the parcel, or createFromParcel would begin reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        MessageV3 read = MessageV3.CREATOR.createFromParcel(parcel);
        assertEquals("T", read.getTitle());
        assertEquals("C", read.getContent());
        assertEquals("v", read.getParamsMap().get("k"));
    }

    @Test
    public void retryQueueKeepsLatestIntentPerPackageAndSendsOnBroadcast() throws Exception {
        IntentRetryQueue queue = new IntentRetryQueue(app);
        // Two intents for the same package: only the later one, "second", is expected to be
        // started.
        queue.enqueue(new Intent(app, NotificationService.class).setAction("first").putExtra("", message("{}")), pkg);
        queue.enqueue(new Intent(app, NotificationService.class).setAction("second").putExtra("", message("{}")), pkg);
        // The broadcast is what makes the queue send its stored intent.
        app.sendBroadcast(new Intent(""));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = null;
        // The start may come later than the broadcast, so the test polls up to 100 times at 30 ms
        // intervals, about 3 seconds.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(30);
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("second", started.getAction());
        // Nothing else was started, so the first intent was replaced rather than sent as well.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
