/*
 * Checks that a line written to MessageRelay before any logger exists is delivered once the app
 * registers a debug logger through PushManager. The test marks the app debuggable, creates the
 * PushService and routes bindService to its binder, then idles the main looper so the delivery
 * runs. The logger receives the sdk version first and then the kept text.
 */
package com.igexin.util.log.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserLogTest {

    @Test
    public void linesKeptByThePushServiceReachTheAppsLoggerOnceItBinds() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // Robolectric completes bindService only for a component registered here, so the logger
        // registration reaches this created service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushService.class), service.onBind(new Intent()));
        PushConfig.sdkVersion = "3.2";

        MessageRelay.getInstance().write("logged in");
        List<String> lines = new ArrayList<>();
        PushManager.getInstance().setDebugLogger(app, lines::add);
        ShadowLooper.idleMainLooper();

        // the version line first, then the kept line; its separator is hidden ("" here), so it comes char by char
        assertEquals("3.2", lines.get(0));
        assertEquals("logged in", String.join("", lines.subList(1, lines.size())));
    }
}
