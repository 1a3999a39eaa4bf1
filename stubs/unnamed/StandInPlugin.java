// Base of the stand-ins for the third-party Flutter plugins the registrant names (pub packages that no
// reachable registry serves): each attaches to the engine and detaches, and does nothing else.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public abstract class StandInPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
