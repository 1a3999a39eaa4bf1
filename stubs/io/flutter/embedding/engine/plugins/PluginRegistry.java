// Stand-in for Flutter's plugin registry: attaches each added plugin to the engine once, in order.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class here, without the has, get and remove lookups of Flutter's PluginRegistry interface.
 */
public final class PluginRegistry {
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        for (FlutterPlugin added : plugins) {
            if (added.getClass() == plugin.getClass()) {
                return;
            }
        }
        plugin.onAttachedToEngine(binding);
        plugins.add(plugin);
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }

    public List<FlutterPlugin> getAll() {
        return Collections.unmodifiableList(plugins);
    }
}
