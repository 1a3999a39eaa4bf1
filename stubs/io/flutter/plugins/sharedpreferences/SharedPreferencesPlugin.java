// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.sharedpreferences;

public final class SharedPreferencesPlugin extends unnamed.StandInPlugin {
}
