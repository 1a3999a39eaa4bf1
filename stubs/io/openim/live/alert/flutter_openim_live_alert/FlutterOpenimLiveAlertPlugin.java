// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.openim.live.alert.flutter_openim_live_alert;

public final class FlutterOpenimLiveAlertPlugin extends unnamed.StandInPlugin {
}
