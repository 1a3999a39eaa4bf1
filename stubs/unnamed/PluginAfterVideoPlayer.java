// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package unnamed;

public final class PluginAfterVideoPlayer extends unnamed.StandInPlugin {
}
