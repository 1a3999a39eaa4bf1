// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package unnamed;

public final class PluginAfterImagePicker extends unnamed.StandInPlugin {
}
