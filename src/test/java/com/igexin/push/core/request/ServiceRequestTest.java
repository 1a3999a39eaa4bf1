/*
 * Runs BiUploadTask and ConfigDownloadTask against a local HTTP server whose status and body each
 * test sets. The BI upload counts as done only when the answer carries the expected key and code.
 * The config download records a failure time on an error status. On success it stores the decoded
 * config, joins the non-blank IDC hosts into the IDC setting, and clears the failure time.
 */
package com.igexin.push.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.igexin.base.util.PreferenceStore;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.ActiveConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The BI upload and the config download against a server on 127.0.0.1 that the URL settings point at. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads fields that the test thread writes.
     */
    private volatile byte[] answer;
    private volatile int status = 200;
    /**
     * Counts requests so a test can check that each run made exactly one.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Captured when the test instance is built and restored in tearDown, since the address list is
     * static.
     */
    private final String[] hosts = SDKUrlConfig.getXfrAddress();

    @Before
    public void setUp() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        PushConfig.context = PushConfig.appContext;
        AppContextHolder.appContext = PushConfig.appContext;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // With status 200 the answer must be set, because its length is the body length; any
            // other status sends no body.
            exchange.sendResponseHeaders(status, status == 200 ? answer.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
        SDKUrlConfig.setBiUploadServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/bi");
    }

    @After
    public void tearDown() {
        server.stop(0);
        SDKUrlConfig.setXfrAddress(hosts);
    }

    @Test
    public void biUploadCountsAsDoneOnlyWhenTheServerConfirmsIt() {
        // the answer's key and its success code are hidden strings ("" here)
        answer = "{\"\":\"\"}".getBytes();
        BiUploadTask confirmed = new BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), "records".getBytes());
        confirmed.run();
        assertTrue(confirmed.uploaded);

        answer = "{\"other\":\"\"}".getBytes();
        BiUploadTask unconfirmed = new BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), "records".getBytes());
        unconfirmed.run();
        assertFalse(unconfirmed.uploaded);
        // One request per run, so neither upload retried.
        assertEquals(2, requests.get());
    }

    @Test
    public void configDownloadTakesTheConfigAndTheIdcHostsOrNotesTheFailure() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        status = 500;
        new ConfigDownloadTask(url, new JSONArray("[\"10.0.0.9:5224\"]")).run();
        // A 500 answer leaves a failure time behind.
        assertTrue(PushConfig.configFailTime > 0L);

        status = 200;
        // The body is the config JSON encoded with PreferenceStore and then Base64, which the task
        // has to undo to read it.
        answer = Base64.encode(PreferenceStore.encode("{\"interval\":\"7\"}".getBytes()), Base64.DEFAULT);
        // The blank middle host is dropped, as the joined setting below shows.
        new ConfigDownloadTask(url, new JSONArray("[\"host-a:5224\", \" \", \"host-b:5224\"]")).run();
        assertEquals("7", ActiveConfig.getConfig().optString("interval"));
        assertEquals("host-a:5224,host-b:5224", SDKUrlConfig.getIdcConfigUrl());
        assertEquals(0L, PushConfig.configFailTime);
    }
}
