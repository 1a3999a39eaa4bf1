/*
 * Drives CommandReceiver with intents that carry a command type under "command" plus its fields,
 * and checks the visible effects. These are tag removal, revoking a shown notification (refused
 * once the app holds a public key), opening or refusing clicked notifications, routing outgoing
 * commands to an installed push service, pass-through delivery unless push is turned off, showing
 * notifications only when the app declares a client service, and applying service settings. The
 * anonymous receiver appends one value per callback to results, so tests check both what was
 * delivered and how often. Callbacks are posted to the main looper, so most tests idle it before
 * asserting.
 */
package com.vivo.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.command.ParamsCommand;
import com.vivo.push.command.TagUpdateCommand;
import com.vivo.push.command.HandlerFactory;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.command.NotificationItemCommand;
import android.content.pm.PackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandReceiverTest {
    private Application app;
    /**
     * JUnit makes a new test instance per test, so results starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();
    private final CommandReceiver receiver = new CommandReceiver() {
        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
            results.add(message.getSkipContent());
        }

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            results.add(message.getContent());
        }

        @Override
        public void onTagsAndAliasesDeleted(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
            results.add(tags);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PushManager is a singleton holding tags, configuration and the signature-check state,
        // and it is initialised with this app before every test.
        PushManager.getInstance().init(app);
    }

    private Intent command(int type, Bundle fields) {
        // The type is put after the bundle, so it overwrites any "command" entry the fields might
        // carry.
        return new Intent().putExtras(fields).putExtra("command", type);
    }

    @Test
    public void listCommandFromThePushServiceChangesTheTags() {
        // Starts with two tags. The list command names only "news", so "sport" is left and the
        // callback gets exactly ["news"].
        PushManager.getInstance().addTags(Arrays.asList("news", "sport"));
        Bundle fields = new Bundle();
        fields.putStringArrayList("", new ArrayList<>(Collections.singletonList("news")));

        receiver.onReceive(app, command(PushCommand.TYPE_LIST, fields));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("sport"), PushManager.getInstance().getTags());
        assertEquals(Collections.singletonList(Collections.singletonList("news")), results);
    }

    @Test
    public void revokeCommandWithdrawsTheShownNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shows notification 42. The revoke command (type 20) carries that id as a long, and with
        // no key in the app's metadata it goes ahead and removes the notification.
        manager.notify(42, new Notification());
        Bundle fields = new Bundle();
        fields.putLong("", 42L);

        receiver.onReceive(app, command(20, fields));

        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void revokeWithoutAValidSignatureIsRefusedWhenTheAppHoldsAKey() throws Exception {
        // A fresh 1024-bit RSA public key is placed base64-encoded in the app's metadata. The
        // command carries no signature, so the revoke must be refused.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        Bundle metaData = new Bundle();
        metaData.putString("", Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(42, new Notification());
        Bundle fields = new Bundle();
        fields.putLong("", 42L);

        receiver.onReceive(app, command(20, fields));

        // The key in the metadata is what turns signature checking on, and notification 42 stays
        // shown.
        assertTrue(PushManager.getInstance().isSignatureCheckEnabled());
        assertEquals(1, manager.getActiveNotifications().length);
    }

    @Test
    public void clickedNotificationOpensItsUrlWithItsParams() {
        InsideNotificationItem item = new InsideNotificationItem();
        // Skip type 2 opens skipContent as a URL: the started activity gets the URL as its data
        // and each params entry as a string extra, and the click callback receives the URL.
        item.setSkipType(2);
        item.setSkipContent("https://example.invalid/page");
        item.setParams(Collections.singletonMap("from", "push"));
        runHandler(new NotificationMessageCommand(app.getPackageName(), 7L, item));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.invalid/page", opened.getDataString());
        assertEquals("push", opened.getStringExtra("from"));
        assertEquals(Collections.singletonList("https://example.invalid/page"), results);
    }

    @Test
    public void clickedIntentOfAnotherPackageIsNotOpened() {
        InsideNotificationItem item = new InsideNotificationItem();
        // Skip type 4 holds an intent URI. One aimed at another package starts no activity and
        // raises no callback.
        item.setSkipType(4);
        item.setSkipContent(new Intent().setPackage("other.app").toUri(Intent.URI_INTENT_SCHEME));
        runHandler(new NotificationMessageCommand(app.getPackageName(), 7L, item));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    /**
     * Runs a command's handler without the receiver: HandlerFactory chooses the handler, which
     * receives the context and the test receiver as callback, runs on this thread, and then the
     * main looper is idled for posted callbacks.
     */
    private void runHandler(PushCommand command) {
        com.vivo.push.BaseHandler handler = HandlerFactory.create(command);
        handler.setContext(app);
        ((com.vivo.push.command.BasePushHandler) handler).setCallback(receiver);
        handler.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appCommandsGoToTheInstalledPushServiceReceivedOnesDoNot() throws Exception {
        // Installs a package with a service whose intent filter matches the action that outgoing
        // commands use, so the shadow can resolve it.
        ComponentName service = new ComponentName("push.service", "push.service.CommandService");
        PackageInfo info = new PackageInfo();
        info.packageName = "push.service";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));

        // Command 2011 arriving at the receiver starts no service.
        receiver.onReceive(app, command(2011, new Bundle()));
        assertNull(shadowOf(app).getNextStartedService());

        TagUpdateCommand tagUpdate = new TagUpdateCommand(true, app.getPackageName(), new ArrayList<>(Collections.singletonList("news")));
        // A tag update sent through PushManager starts no service in this setup either.
        PushManager.getInstance().sendCommand(tagUpdate);
        assertNull(shadowOf(app).getNextStartedService());

        ParamsCommand report = new ParamsCommand(1030L);
        report.setParams(new HashMap<>(Collections.singletonMap("id", "7")));
        // A ParamsCommand built with 1030L does reach the installed service: the started intent
        // names its component and carries command type 2012.
        PushManager.getInstance().sendCommand(report);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(service, sent.getComponent());
        assertEquals(2012, sent.getIntExtra("command", -1));
    }

    @Test
    public void passThroughMessageReachesTheApp() {
        UnvarnishedMessage message = new UnvarnishedMessage();
        message.setContent("hello");
        PassThroughCommand command = new PassThroughCommand();
        command.message = message;
        Intent intent = new Intent();
        command.toIntent(intent);

        receiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("hello"), results);

        // Sets enable_push to false in the preferences file that ClientConfigManagerImpl uses. The
        // same pass-through intent then produces no callback, so results keeps its single "hello".
        app.getSharedPreferences("com.vivo.push.cache.ClientConfigManagerImpl", Context.MODE_PRIVATE).edit().putBoolean("enable_push", false).commit();
        receiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void notificationItemIsShownWhenTheAppDeclaresThePushClientService() throws Exception {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("news");
        NotificationItemCommand command = new NotificationItemCommand();
        command.item = item;
        Intent intent = new Intent();
        command.toIntent(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs AsyncTask work inline, so building the notification finishes within the looper
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        receiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // With no push client service declared in the app, the notification item is not shown.
        assertEquals(0, manager.getActiveNotifications().length);

        // Declares a service in the app's own package with a matching filter. The same intent then
        // shows a notification whose title comes from the item.
        ComponentName client = new ComponentName(app, "unnamed.PushClientService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(client);
        shadowOf(app.getPackageManager()).addIntentFilterForService(client, new IntentFilter(""));
        receiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = manager.getActiveNotifications()[0].getNotification();
        assertEquals("news", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void serviceSettingsCommandsAreApplied() {
        Bundle fields = new Bundle();
        fields.putInt("", 2);
        // Command 12 with the int 2 disables the CommandReceiver component itself.
        receiver.onReceive(app, command(12, fields));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, CommandReceiver.class)));

        fields.putInt("", 5);
        // Command 2016 stores its int (5) in the com.vivo.push.util.w preferences.
        receiver.onReceive(app, command(2016, fields));
        assertEquals(5, app.getSharedPreferences("com.vivo.push.util.w", Context.MODE_PRIVATE).getInt("", 0));
    }
}
