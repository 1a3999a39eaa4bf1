// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.imagepicker;

public final class ImagePickerPlugin extends unnamed.StandInPlugin {
}
