// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.urllauncher;

public final class UrlLauncherPlugin extends unnamed.StandInPlugin {
}
