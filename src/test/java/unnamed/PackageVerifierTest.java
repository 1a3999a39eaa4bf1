/*
 * Exercises PackageVerifier in a Robolectric application context. The first test matches meta-data
 * checks against a Bundle. The second calls configure and then getVerifiedPackages when no
 * installed package resolves the intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageVerifierTest {
    @Test
    public void metaDataChecksCountOrRequireEveryMatch() {
        PackageVerifier verifier = new PackageVerifier(RuntimeEnvironment.getApplication());
        Bundle metaData = new Bundle();
        metaData.putString("channel", "store");
        metaData.putInt("level", 3);
        // Two of the three checks match the bundle. "level" is stored as the int 3 yet matches the
        // text "3". "missing" has no key in the bundle.
        List<ServiceVerifyKit.b> checks = Arrays.asList(new ServiceVerifyKit.b("channel", "store"),
                new ServiceVerifyKit.b("level", "3"), new ServiceVerifyKit.b("missing", "x"));
        // The assertions show the second argument choosing the rule. With 2, the number of
        // matching checks (2) is returned. With 1, the result is 0 over all three checks because
        // one fails, and 1 over the first two at 159 because both match. With 3, this input gives
        // 0.
        assertEquals(2, verifier.matchMetaChecks(metaData, 2, checks));
        assertEquals(0, verifier.matchMetaChecks(metaData, 1, checks));
        assertEquals(1, verifier.matchMetaChecks(metaData, 1, checks.subList(0, 2)));
        assertEquals(0, verifier.matchMetaChecks(metaData, 3, checks));
    }

    @Test
    public void nothingToVerifyWhenNoPackageHandlesTheIntent() {
        PackageVerifier verifier = new PackageVerifier(RuntimeEnvironment.getApplication());
        // Only the action and the intent are given. The Robolectric package manager has nothing
        // that handles the intent, so the result is null rather than an empty list.
        verifier.configure("com.example.ACTION", null, null, null, null, Collections.emptyMap(), Collections.emptyMap(),
                0, Collections.emptyList(), Collections.emptyList(), 1, null, null, new Intent("com.example.ACTION"),
                ServiceVerifyKit.Builder.ComponentType.SERVICE);
        assertNull(verifier.getVerifiedPackages());
    }
}
