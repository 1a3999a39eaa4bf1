/*
 * Drives Flutter plugins through a real FlutterEngine under Robolectric. Each plugin is added to
 * the engine, messages are sent on the engine's DartExecutor, and the answers are captured by
 * Reply. Handlers that answer inside send are read back by call. Handlers that finish on another
 * thread post their answer to the main looper, so awaitReply idles that looper until the answer
 * arrives. The barcode test uses the executor with BarcodeEventStream, and events arrive only
 * after the first send registers a receiver.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Looper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginChannelsTest {

    /** What a channel answered: the value, [code, message, details] for an error, or "notImplemented". */
    static final class Reply implements MethodChannel.Result {
        /**
         * Every callback adds exactly one entry, so a size of one proves the handler answered
         * exactly once.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // The error is stored as a three-element list so tests can index it: 0 is the code and
            // 2 is the details.
            got.add(Arrays.asList(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            got.add("notImplemented");
        }
    }

    /** Sends a call on the channel the plugins name (the hidden name comes back empty) and returns the answer. */
    static Object call(FlutterEngine engine, Object arguments) {
        Reply reply = new Reply();
        // call needs the answer to be present when send returns. A handler that answers later
        // makes the size check at 233 fail, so such handlers must use awaitReply instead.
        engine.getDartExecutor().send("", new MethodCall("", arguments), reply);
        assertEquals(1, reply.got.size());
        return reply.got.get(0);
    }

    /** Waits for a reply that a background thread posts to the main thread. */
    static Object awaitReply(Reply reply) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds, before the size check
        // fails. Idling the main looper on each round runs any reply that a background thread
        // posted there.
        for (int i = 0; i < 500 && reply.got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, reply.got.size());
        return reply.got.get(0);
    }

    static FlutterEngine engineWith(Context context, FlutterPlugin plugin) {
        // Each test gets a new engine, so handlers registered by one test's plugin never answer
        // another test.
        FlutterEngine engine = new FlutterEngine(context);
        engine.getPlugins().add(plugin);
        return engine;
    }

    @Test
    public void channelPluginAnswersNotImplementedUntilDetached() {
        FlutterChannelPlugin plugin = new FlutterChannelPlugin();
        FlutterEngine engine = engineWith(RuntimeEnvironment.getApplication(), plugin);
        assertEquals("notImplemented", call(engine, null));
        // After detaching, the test expects send to report false because no handler is left.
        plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine));
        assertEquals(false, engine.getDartExecutor().send("", new MethodCall("", null), new Reply()));
    }

    @Test
    public void paintPluginTellsWhichTextsHaveAGlyph() {
        FlutterEngine engine = engineWith(RuntimeEnvironment.getApplication(), new PaintMethodPlugin());
        // The argument maps to a list of two texts, and the answer holds one entry per text. An
        // empty map gives a null answer at 267.
        List<?> answer = (List<?>) call(engine, Collections.singletonMap("", Arrays.asList("a", "b")));
        assertEquals(2, answer.size());
        assertEquals(null, call(engine, Collections.emptyMap()));
    }

    @Test
    public void volumePluginReportsTheRingVolumeOnlyWithPolicyAccess() {
        Application app = RuntimeEnvironment.getApplication();
        // The plugin asks for the audio service, then the notification service, both by a hidden (empty) name.
        ArrayDeque<String> asked = new ArrayDeque<>(Arrays.asList(Context.AUDIO_SERVICE, Context.NOTIFICATION_SERVICE));
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself means a plugin that switches to the application
                // context still goes through the overriding getSystemService.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? asked.poll() : name);
            }
        };
        FlutterEngine engine = engineWith(context, new VolumeChannelPlugin());
        // Without policy access the plugin answers with an error whose details entry, index 2, is
        // POLICY_ACCESS_DENIED.
        assertEquals(PermissionErrorStrings.POLICY_ACCESS_DENIED, ((List<?>) call(engine, null)).get(2));

        // The wrapper delegates to app, so granting access on the app's shadow and setting the
        // ring volume to 5 here are seen by the plugin.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        assertEquals(5, call(engine, null));
    }

    @Test
    public void cachePluginAnswersTheSizeOfACacheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getCacheDir(), "images");
        folder.mkdirs();
        // Five bytes sit inside "images" and three sit directly in the cache folder. The answer 5L
        // shows that only the named folder is counted, and that the size comes back as a long.
        Files.write(new File(folder, "a").toPath(), new byte[5]);
        Files.write(new File(app.getCacheDir(), "b").toPath(), new byte[3]);
        FlutterEngine engine = engineWith(app, new FirstPluginAfterPathProvider());
        Reply reply = new Reply();
        engine.getDartExecutor().send("", new MethodCall("", Collections.singletonMap("", "images")), reply);
        assertEquals(5L, awaitReply(reply));
    }

    @Test
    public void shellPluginReportsACommandThatCannotStart() throws Exception {
        // The shell's path is a hidden (empty) string, so the command cannot start: the error goes back.
        FlutterEngine engine = engineWith(RuntimeEnvironment.getApplication(), new SecondPluginAfterPathProvider());
        Reply reply = new Reply();
        engine.getDartExecutor().send("", new MethodCall("", Collections.singletonMap("", "x'y")), reply);
        assertEquals("", ((List<?>) awaitReply(reply)).get(0));
    }

    @Test
    public void barcodeStreamSendsDecodedCodesWhileListened() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The stream is built with the id 7, and the test reaches it on the channel named "7".
        BarcodeEventStream stream = new BarcodeEventStream(engine.getDartExecutor(), 7);
        Reply events = new Reply();
        engine.getDartExecutor().send("7", null, events);
        stream.sendResult(new Result("hello", null, null, BarcodeFormat.QR_CODE));
        // Each decoded Result is sent as a map, with the text under "code" and the format's enum
        // name under "format".
        assertEquals("hello", ((Map<?, ?>) events.got.get(0)).get("code"));
        assertEquals("QR_CODE", ((Map<?, ?>) events.got.get(0)).get("format"));

        // After this second send without a reply object, the following result is not delivered to
        // events, as the count at 329 shows.
        engine.getDartExecutor().send("7", null, null);
        stream.sendResult(new Result("again", null, null, BarcodeFormat.QR_CODE));
        assertEquals(1, events.got.size());
    }
}
