// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package com.dexterous.flutterlocalnotifications;

public final class FlutterLocalNotificationsPlugin extends unnamed.StandInPlugin {
}
