// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.pathprovider;

public final class PathProviderPlugin extends unnamed.StandInPlugin {
}
