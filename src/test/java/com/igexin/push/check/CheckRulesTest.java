/*
 * Checks two rules of the push SDK. Stored values pass through unchanged while
 * PushConfig.encryptKey is null, and they round-trip through the cipher once a key is set. A debug
 * logger set after a line was written receives only the SDK version, not that earlier line. Both
 * tests change static fields that other tests also read.
 */
package com.igexin.push.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.igexin.base.util.PreferenceStore;
import com.igexin.crypto.Rc4;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.igexin.util.log.user.MessageRelay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest {

    @Test
    public void storedValuesAreRc4UnderTheSettingsKeyAndBadKeysAreRefused() {
        byte[] id = "123456".getBytes();
        PushConfig.encryptKey = null;
        // With no key set, encoding returns the same bytes.
        assertArrayEquals(id, PreferenceStore.encode(id));

        PushConfig.encryptKey = "push-key";
        byte[] stored = CryptoHelper.encryptDefault(id);
        assertFalse(Arrays.equals(id, stored));
        assertArrayEquals(id, PreferenceStore.decode(stored));
        // Clears the static key so later tests start without encryption.
        PushConfig.encryptKey = null;

        // keys with more than three 0x0E bytes are refused
        try {
            Rc4.applyRc4(id, new byte[] {14, 14, 14, 14});
            throw new AssertionError("refused key taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aReleaseAppKeepsNoUserLogLines() {
        Application app = RuntimeEnvironment.getApplication();
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // Registers the created service's binder so that binding to PushService inside Robolectric
        // reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushService.class), service.onBind(new Intent()));
        PushConfig.sdkVersion = "3.2";
        // Written before any logger is set; the assert below shows this line never reaches the
        // logger.
        MessageRelay.getInstance().write("not kept");

        List<String> lines = new ArrayList<>();
        PushManager.getInstance().setDebugLogger(app, lines::add);
        // Runs the main looper so that work posted by setDebugLogger reaches the logger before the
        // check.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("3.2"), lines);
    }
}
