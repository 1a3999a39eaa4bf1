// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package com.getui.getuiflut;

public final class GetuiflutPlugin extends unnamed.StandInPlugin {
}
