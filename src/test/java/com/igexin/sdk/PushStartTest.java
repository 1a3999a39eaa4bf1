package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    @Test
    public void launcherStartsThePushServiceWhichHandsItsIntentToTheDispatcher() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !PushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);

        // the start extra is named by a hidden string, "" here
        started.putExtra("", "from-launcher");
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        assertEquals("from-launcher", PushConfig.startExtra);
        // the service hands gtc its context and starts it (gtc's id store then stops at its hidden database name)
        assertSame(app, GtcProvider.context());
    }
}
