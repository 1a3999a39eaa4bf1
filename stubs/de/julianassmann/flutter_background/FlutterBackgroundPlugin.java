// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package de.julianassmann.flutter_background;

public final class FlutterBackgroundPlugin extends unnamed.StandInPlugin {
}
