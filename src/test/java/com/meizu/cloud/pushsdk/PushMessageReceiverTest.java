/*
 * Drives two entry points: a broadcast to PushMessageReceiver and a start of NotificationService.
 * Each must end with the push id from the intent's extra stored for the app's own package.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void registrationBroadcastStoresPushId() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the receiver as its component, so the broadcast reaches it whatever its
        // action.
        Intent intent = new Intent("").setComponent(new ComponentName(app, PushMessageReceiver.class)).putExtra("", "push-1");
        app.sendBroadcast(intent);
        // sendBroadcast is queued on the main looper; idling it delivers the broadcast before the
        // push id is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("push-1", PackageUsageRecorder.getPushId(app, app.getPackageName()));
    }

    @Test
    public void notificationServiceRunsItsIntentThroughTheChain() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand runs within this call, so the push id can be checked at once without idling
        // any looper.
        Robolectric.buildService(NotificationService.class, new Intent("").putExtra("", "push-2")).create().startCommand(0, 1);
        assertEquals("push-2", PackageUsageRecorder.getPushId(app, app.getPackageName()));
    }
}
