/*
 * Checks that ServiceProbe resolves the id service through the package manager and records its
 * package and class in the static SdkGlobals fields. Before the service is installed, the probe
 * reports false and DeviceDetector returns Device.NONE.
 */
package com.quaberel.sdk.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // the id service's action is hidden: "" under the stand-in
    private void installIdService() {
        // The shadow package manager returns this ResolveInfo for queries that match the given
        // intent, which is enough for the probe to find a service.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "vendor.id";
        info.serviceInfo.name = "vendor.id.IdService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), info);
    }

    @Test
    public void findsTheIdServiceAndNoDeviceKindWithoutAVendorService() {
        // SdkGlobals.appContext is static and must be set before probing or detecting.
        SdkGlobals.appContext = app;
        assertFalse(ServiceProbe.registerServiceInfo(app));
        assertEquals(CoreConsts.Device.NONE.code, DeviceDetector.detectDeviceType());
        installIdService();
        // Once the resolve info is registered, the same probe succeeds and copies its package and
        // class name.
        assertTrue(ServiceProbe.registerServiceInfo(app));
        assertEquals("vendor.id", SdkGlobals.servicePackageName);
        assertEquals("vendor.id.IdService", SdkGlobals.serviceClassName);
        // the kind of a device with the service rests on hidden brand names (under "" every brand matches),
        // so it is not asserted
    }
}
