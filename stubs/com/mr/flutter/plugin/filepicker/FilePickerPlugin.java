// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package com.mr.flutter.plugin.filepicker;

public final class FilePickerPlugin extends unnamed.StandInPlugin {
}
