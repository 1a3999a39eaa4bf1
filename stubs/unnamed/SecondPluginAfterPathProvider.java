// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package unnamed;

public final class SecondPluginAfterPathProvider extends unnamed.StandInPlugin {
}
