// Stand-in for a third-party Flutter plugin that no reachable registry serves.
package io.flutter.plugins.videoplayer;

public final class VideoPlayerPlugin extends unnamed.StandInPlugin {
}
