// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package com.cloudwebrtc.webrtc;

public final class FlutterWebRTCPlugin extends unnamed.StandInPlugin {
}
