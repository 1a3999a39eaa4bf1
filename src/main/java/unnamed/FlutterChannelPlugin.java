/*
 * Registers a MethodChannel on the engine's binary messenger when the plugin is attached, and
 * makes this object the handler for its calls. Every incoming call is answered as not implemented.
 * The channel field is set in onAttachedToEngine and read in onDetachedFromEngine, so attach has
 * to run before detach. Detaching clears the handler but keeps the channel object.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class FlutterChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        NullChecks.checkParameter(binding, H1e7ab8b2._se_v1("").intern());
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), H1e7ab8b2._se_v1("").intern());
        this.channel = channel;
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        NullChecks.checkParameter(binding, H1e7ab8b2._se_v1("").intern());
        MethodChannel channel = this.channel;
        // A null channel means onAttachedToEngine never ran; NullChecks.throwUninitialized is
        // called with a fixed string to report this.
        if (channel == null) {
            NullChecks.throwUninitialized(H1e7ab8b2._se_v1("").intern());
            channel = null;
        }
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        NullChecks.checkParameter(call, H1e7ab8b2._se_v1("").intern());
        NullChecks.checkParameter(result, H1e7ab8b2._se_v1("").intern());
        // Every method name gets the same answer, so no call made over this channel produces a
        // result.
        result.notImplemented();
    }
}
