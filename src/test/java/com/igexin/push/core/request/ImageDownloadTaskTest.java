/*
 * Runs ImageDownloadTask against a local HTTP server and checks what it reports through its
 * DownloadCallback and what it writes into the ActionSettings it was given. The server answers
 * with the bytes in served, or with 404 when served is null. Each test sets served, runs the task
 * on the test thread, and then reads the result fields the callback filled.
 */
package com.igexin.push.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.ActionSettings;
import com.igexin.push.extension.mod.BaseActionBean;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTaskTest {
    private HttpServer server;
    private byte[] served;
    /**
     * Slots the callback writes into. JUnit creates a new instance for each test, so they start
     * empty.
     */
    private final BaseActionBean[] done = new BaseActionBean[1];
    private final boolean[] failed = new boolean[1];
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onSuccess(BaseActionBean actionBean) {
            done[0] = actionBean;
        }

        @Override
        public void onFailure() {
            failed[0] = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; task() reads it back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body, so a 404 carries nothing.
            exchange.sendResponseHeaders(served == null ? 404 : 200, served == null ? -1 : served.length);
            if (served != null) {
                exchange.getResponseBody().write(served);
            }
            exchange.close();
        });
        server.start();
        // Saved images go under the application's cache directory.
        PushConfig.imageDir = RuntimeEnvironment.getApplication().getCacheDir() + "/img/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ImageDownloadTask task(ActionSettings settings, int type) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon";
        return new ImageDownloadTask(url, "icon", "tag", settings, type, callback);
    }

    @Test
    public void downloadsImageIntoImageDir() {
        // A small valid PNG is served as the icon.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        served = png.toByteArray();
        ActionSettings settings = new ActionSettings();

        task(settings, ImageDownloadTask.TYPE_LARGE).run();

        // On success the callback gets back the same settings object, with extra holding the path
        // of the saved file.
        assertEquals(settings, done[0]);
        assertNotNull(settings.extra);
        assertNull(settings.label);
        assertTrue(new File(settings.extra).length() > 0);
    }

    @Test
    public void reportsFailureForMissingImage() {
        served = null;
        ActionSettings settings = new ActionSettings();

        task(settings, ImageDownloadTask.TYPE_SMALL).run();

        // A 404 answer ends in onFailure.
        assertTrue(failed[0]);
        assertNull(settings.label);
    }

    @Test
    public void reportsFailureWhenImageCannotBeSaved() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        served = png.toByteArray();
        // A plain file named blocker sits where a directory is needed, so the image directory
        // beneath it cannot be created.
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocker");
        blocker.createNewFile();
        PushConfig.imageDir = blocker + "/img/";
        ActionSettings settings = new ActionSettings();

        task(settings, ImageDownloadTask.TYPE_LARGE).run();

        assertTrue(failed[0]);
        assertNull(settings.extra);
    }
}
