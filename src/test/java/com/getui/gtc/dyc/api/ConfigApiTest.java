package com.getui.gtc.dyc.api;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.igexin.sdk.PushService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** gtc's SDK config requests against a server on 127.0.0.1 that each SDK's endpoint points at. */
@RunWith(RobolectricTestRunner.class)
public class ConfigApiTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AtomicInteger requests = new AtomicInteger();
    private final BlockingQueue<Map<String, String>> changes = new LinkedBlockingQueue<>();
    private final ConfigListener listener = (sdk, configs) -> changes.add(configs);
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildService(PushService.class).create(); // hands gtc its context
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // answers the request's app key and number, encrypted as the crypt interceptor expects
            String json = "{\"code\":0,\"configs\":{\"key\":\"" + exchange.getRequestHeaders().getFirst("appKey")
                    + "\",\"n\":\"" + requests.incrementAndGet() + "\"}}";
            byte[] body = encrypt(json);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        ConfigApi.addListener(app, listener);
    }

    @After
    public void tearDown() {
        ConfigApi.removeListener(app, listener);
        server.stop(0);
    }

    @Test
    public void eachSdkAsksOnceWithinItsTimeoutAndOneWithoutAppKeySendsNothing() throws Exception {
        assertNull(ConfigApi.getConfigValues(app, sdk("sdk-a", "key-a")));
        assertEquals("key-a", changes.poll(5, SECONDS).get("key"));
        assertEquals("1", ConfigApi.getConfigValues(app, sdk("sdk-a", "key-a")).get("n"));
        assertNull(ConfigApi.getConfigValues(app, sdk("sdk-c", null)));
        // the refreshes run in order: sdk-b's answer is the second request
        assertNull(ConfigApi.getConfigValues(app, sdk("sdk-b", "key-b")));
        Map<String, String> b = changes.poll(5, SECONDS);
        assertEquals("key-b", b.get("key"));
        assertEquals("2", b.get("n"));
    }

    private SdkConfig sdk(String name, String appKey) {
        return new SdkConfig.SdkConfigBuilder().withLogName(name).withAppId("app").withAppKey(appKey)
                .withAppSecret("secret").withEndpoint(url).withTimeout(60000).build();
    }

    private static byte[] encrypt(String json) throws IOException {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("secret".getBytes("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            byte[] sealed = cipher.doFinal(json.getBytes("UTF-8"));
            byte[] packed = new byte[16 + sealed.length];
            System.arraycopy(sealed, 0, packed, 16, sealed.length);
            return Base64.getEncoder().encode(packed);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
