/*
 * Opens a method channel when the plugin is attached to a Flutter engine, and routes the channel's
 * calls to a CacheMethodHandler built on the application context.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/** The registrant's plugin that answers the cache channel through CacheMethodHandler. */
public final class FirstPluginAfterPathProvider implements FlutterPlugin {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), H1e7ab8b2._se_v1("").intern());
        channel.setMethodCallHandler(new CacheMethodHandler(binding.getApplicationContext()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops calls from reaching CacheMethodHandler after detach; this
        // needs onAttachedToEngine to have run first, or channel is still null.
        channel.setMethodCallHandler(null);
    }
}
