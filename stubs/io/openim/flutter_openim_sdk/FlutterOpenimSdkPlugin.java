// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.openim.flutter_openim_sdk;

public final class FlutterOpenimSdkPlugin extends unnamed.StandInPlugin {
}
