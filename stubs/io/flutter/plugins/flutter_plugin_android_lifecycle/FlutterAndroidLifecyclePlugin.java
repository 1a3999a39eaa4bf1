// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.flutter_plugin_android_lifecycle;

public final class FlutterAndroidLifecyclePlugin extends unnamed.StandInPlugin {
}
