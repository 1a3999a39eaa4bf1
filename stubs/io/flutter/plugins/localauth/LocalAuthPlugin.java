// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.localauth;

public final class LocalAuthPlugin extends unnamed.StandInPlugin {
}
