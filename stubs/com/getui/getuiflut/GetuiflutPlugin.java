// Stand-in for a third-party Flutter plugin that no reachable registry serves: on attach it initialises
// the getui/igexin push SDK, as the plugin does at the app's start.
package com.getui.getuiflut;

import com.igexin.sdk.PushManager;

public final class GetuiflutPlugin extends unnamed.StandInPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PushManager.getInstance().initialize(binding.getApplicationContext());
    }
}
