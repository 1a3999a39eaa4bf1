// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.camera;

public final class CameraPlugin extends unnamed.StandInPlugin {
}
