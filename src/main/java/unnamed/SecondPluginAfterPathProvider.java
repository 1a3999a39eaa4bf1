package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/** The registrant's plugin that runs a shell command (key, value) off the main thread and answers its exit code. */
public final class SecondPluginAfterPathProvider implements FlutterPlugin {
    public MethodChannel channel;
    public final PluginResultReporter reporter = new PluginResultReporter();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), H1e7ab8b2._se_v1("").intern());
        channel.setMethodCallHandler((call, result) -> new Thread(new ShellCommandTask(
                call.argument(H1e7ab8b2._se_v1("").intern()), call.argument(H1e7ab8b2._se_v1("").intern()),
                reporter, result)).start());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
