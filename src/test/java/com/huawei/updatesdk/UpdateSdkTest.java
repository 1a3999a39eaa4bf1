/*
 * Tests several update SDK paths. They cover the update check callback, the update URL taken from
 * a stored route lookup result, ServerAddressResolver ignoring an unsigned store app, and
 * UriAddressTask reading a content provider and storing its answer. They also cover
 * InstallLauncher's status events and installer launch, and the hex helpers. setUp hands the
 * Robolectric application to AppContext before every test. OtaUpdateManager, SettingsStore,
 * StatusDispatcher and the resolver's country are singletons whose state lasts between tests, so
 * tests reset what they change, such as the country and the listener.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.core.RequestParams;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.updatesdk.b.observer.StatusDispatcher;
import com.huawei.updatesdk.b.observer.StatusListener;
import com.huawei.updatesdk.config.ServerAddressResolver;
import com.huawei.updatesdk.config.UriAddressTask;
import com.huawei.updatesdk.download.InstallLauncher;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.nameresolve.ByteArrayBuilder;
import com.huawei.updatesdk.nameresolve.StringCodec;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallback;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.support.storage.SettingsStore;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContext.getInstance().setContext(app);
    }

    @Test
    public void updateCheckReportsAnswerItCannotReadAsNoUpdate() throws Exception {
        // A thread-safe list, because the callback may fire on another thread while the loop below
        // reads it.
        List<Integer> noUpdate = new CopyOnWriteArrayList<>();
        com.huawei.updatesdk.b.d.UpdateChecker.setCallback(new CheckUpdateCallback() {
            @Override
            public void onUpdateFound(ApkUpgradeInfo info) {
            }

            @Override
            public void onNoUpdate(int status) {
                noUpdate.add(status);
            }

            @Override
            public void onCheckFailed(int status) {
            }
        });
        com.huawei.updatesdk.b.d.UpdateChecker.checkUpdate(false);
        // Polls for up to 500 × 10 ms = 5 s, idling the main looper each turn so callbacks posted
        // to it can run.
        for (int i = 0; i < 500 && noUpdate.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first no-update status must be 5 when the answer cannot be read.
        assertEquals(5, (int) noUpdate.get(0));
    }

    @Test
    public void updateAddressComesFromRouteLookup() {
        OtaUpdateManager.getInstance().setServerAddress("CN");
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("CN");
        String key = info.getGrsParasKey(false, true, app);
        RequestParams results = new RequestParams(app, "grs_results");
        // The result sits under empty service and key names and expires one minute ahead, so the
        // lookup answers without a network query.
        results.putString(key, "{\"\":{\"\":\"https://127.0.0.1:1/update\"}}");
        results.putString(ResultSaver.expireKey(key), String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("https://127.0.0.1:1/update", new AppInfoRequest(null).getUrl());
        ServerAddressResolver resolver = new ServerAddressResolver();
        // The country set here is what getCountry returns.
        resolver.onCountry("DE");
        assertEquals("DE", resolver.getCountry());
    }

    @Test
    public void unsignedStoreIsNotTakenAsServerAddress() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.example.store";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Installed without signatures, which is what makes the store unsigned.
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.applicationInfo = store.applicationInfo;
        // The resolver's action is hidden: the store answers the empty one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), handler);
        ServerAddressResolver resolver = new ServerAddressResolver();
        resolver.onCountry(null); // forget a country an earlier test set
        // The store is the only listed server app; being unsigned, it sets no country.
        resolver.onServerList(Collections.singletonList(store.packageName));
        assertNull(resolver.getCountry());
    }

    @Test
    public void addressProviderAnswerIsKept() {
        List<String> answers = new CopyOnWriteArrayList<>();
        // Each query returns one column with an empty name and one row per string in answers, so
        // answers controls the provider's reply.
        ShadowContentResolver.registerProviderInternal("address.test", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(new String[] {""});
                for (String answer : answers) {
                    cursor.addRow(new Object[] {answer});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // No rows yet, so the task finds no address.
        assertNull(new UriAddressTask("content://address.test/CN", "CN").doInBackground());
        answers.add("DE");
        // One row "DE" comes back as the result and is also kept, as the checks below show.
        assertEquals("DE", new UriAddressTask("content://address.test/CN", "CN").doInBackground());
        assertEquals("DE", OtaUpdateManager.getInstance().getServerAddress());
        assertEquals("DE", SettingsStore.getInstance().getString("CN"));
        // A positive long is stored under the same key as the address.
        assertTrue(SettingsStore.getInstance().getLong("CN") > 0);
        // An empty URI gives null.
        assertNull(new UriAddressTask("", "CN").doInBackground());
    }

    @Test
    public void installStartsInstallerOrReportsMissingPackage() throws Exception {
        List<Integer> states = new CopyOnWriteArrayList<>();
        // Records the int under the empty key, or -1 if it is missing.
        StatusListener listener = (status, wrapper) -> states.add(wrapper.getInt("", -1));
        StatusDispatcher.getDispatcher().register(listener);
        // A missing file sends two status events, the second carrying -10003.
        InstallLauncher.startInstall(app, "/missing.apk", "extra");
        assertEquals(2, states.size());
        assertEquals(-10003, (int) states.get(1));
        // A real one-byte file in the cache directory, so the file exists for the launcher.
        File apk = File.createTempFile("update", ".apk", app.getCacheDir());
        java.nio.file.Files.write(apk.toPath(), new byte[] {1});
        InstallLauncher.startInstall(app, apk.getPath(), "extra");
        // An existing file starts PackageInstallerActivity.
        assertEquals(PackageInstallerActivity.class.getName(),
            shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        StatusDispatcher.getDispatcher().unregister(listener);
        // The successful install added one event (2 + 1 = 3); once the listener is unregistered,
        // this third call adds none.
        InstallLauncher.startInstall(app, "/missing.apk", "extra");
        assertEquals(3, states.size());
    }

    @Test
    public void byteHelpers() {
        // Lower-case hex in, upper-case hex out, with 0x7F and 0x80 checking the sign boundary of
        // a byte.
        assertEquals("00FF7F80", ByteArrayBuilder.toHex(StringCodec.hexToBytes("00ff7f80")));
        // An empty builder yields null rather than an empty string.
        assertNull(new ByteArrayBuilder().asString());
    }
}
