/*
 * Sets up MainActivity under Robolectric and then checks the static state of
 * ServiceInstanceRegistry that the setup creates. The test covers the default instance, instances
 * added from an options provider, lookup by identifier, and reuse by getOrCreate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceInstanceRegistryTest {
    @Test
    public void startMakesTheDefaultInstanceAndProvidersAddMore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbstractInstance first = ServiceInstanceRegistry.getDefaultInstance();
        assertNotNull(first);
        // A second start keeps the default instance.
        ServiceInstanceRegistry.initialize(activity);
        assertSame(first, ServiceInstanceRegistry.getDefaultInstance());

        // The reader returns "value of " plus the key it was asked for, so its answer shows which
        // key a resolver used.
        InstanceOptions options = new InstanceOptions("second", RegionType.PRIMARY, (key, defaultValue) -> "value of " + key);
        ServiceInstanceRegistry.initializeWithProvider(activity, (context, identifier) -> options);
        assertSame(options, ServiceInstanceRegistry.getInstance("second").getOptions());
        assertNull(ServiceInstanceRegistry.getInstance("third"));
        // The region resolvers read the region's setting from the options; an unknown region has none.
        assertEquals("value of ", ValueResolvers.resolvers.get("").resolve(options));
        // An UNKNOWN region gives null even though the same reader is passed in.
        assertNull(ValueResolvers.resolvers.get("").resolve(new InstanceOptions("x", RegionType.UNKNOWN, options.reader)));
        // With false the registered instance is returned, and with true a new one is built.
        assertSame(ServiceInstanceRegistry.getInstance("second"), ServiceInstanceRegistry.getOrCreate(options, false));
        assertNotSame(ServiceInstanceRegistry.getInstance("second"), ServiceInstanceRegistry.getOrCreate(options, true));
    }
}
