// Stand-in for a third-party Flutter plugin that no reachable registry serves: on attach it initialises
// the getui/igexin push SDK, as the plugin does at the app's start, and hands the SDK's log lines to the log.
package com.getui.getuiflut;

import android.util.Log;

import com.igexin.sdk.PushManager;

public final class GetuiflutPlugin extends unnamed.StandInPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PushManager.getInstance().initialize(binding.getApplicationContext());
        PushManager.getInstance().setDebugLogger(binding.getApplicationContext(), line -> Log.d("GetuiflutPlugin", line));
    }
}
