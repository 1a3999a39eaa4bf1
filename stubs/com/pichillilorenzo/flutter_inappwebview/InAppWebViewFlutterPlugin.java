// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package com.pichillilorenzo.flutter_inappwebview;

public final class InAppWebViewFlutterPlugin extends unnamed.StandInPlugin {
}
