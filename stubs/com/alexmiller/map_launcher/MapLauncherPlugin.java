// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package com.alexmiller.map_launcher;

public final class MapLauncherPlugin extends unnamed.StandInPlugin {
}
