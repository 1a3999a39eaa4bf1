/*
 * Sets up MainActivity under Robolectric and inspects the plugins registered with its
 * flutterEngine. The test checks the total count, the first and last plugin by position, and that
 * three channel plugin types have a channel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherRegistersEveryPluginWithTheEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The checks on index 0 and index 47 assume that the list keeps the order in which the
        // plugins were added.
        List<FlutterPlugin> plugins = activity.flutterEngine.getPlugins().getAll();
        for (FlutterPlugin plugin : plugins) {
            // The printed class names help locate the difference when the count or order
            // assertions fail.
            System.out.println("registered " + plugin.getClass().getName());
        }
        // Adding or removing a plugin in the activity changes this count and the index used at
        // 444.
        assertEquals(48, plugins.size());
        assertTrue(plugins.get(0) instanceof FirstPluginBeforeCamera);
        assertTrue(plugins.get(47) instanceof PluginAfterVideoPlayer);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof FlutterChannelPlugin) {
                // A non-null channel shows that the plugin was attached to the engine during
                // setup.
                assertNotNull(((FlutterChannelPlugin) plugin).channel);
            } else if (plugin instanceof PaintMethodPlugin) {
                assertNotNull(((PaintMethodPlugin) plugin).channel);
            } else if (plugin instanceof VolumeChannelPlugin) {
                assertNotNull(((VolumeChannelPlugin) plugin).channel);
            }
        }
    }
}
