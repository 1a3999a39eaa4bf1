/*
 * Registers the app's Flutter plugins with one engine by creating each plugin class and adding it
 * to that engine's plugin registry, in a fixed sequence. registerWith does all of this: it
 * resolves one log tag first, then gives every plugin its own try/catch. An Exception thrown while
 * building or adding one plugin is logged with that tag, and registration moves on to the next
 * plugin. The class keeps no state of its own; every registration ends up in the registry of the
 * engine passed in.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

import unnamed.FifthPluginAfterPathProvider;
import unnamed.FirstPluginAfterUrlLauncher;
import unnamed.SecondPluginAfterUrlLauncher;
import unnamed.ThirdPluginAfterPathProvider;
import unnamed.SecondPluginBeforeCamera;
import unnamed.SecondPluginAfterMapLauncher;
import unnamed.ThirdPluginBeforeCamera;
import unnamed.SeventhPluginAfterPathProvider;
import unnamed.PluginAfterVideoPlayer;
import unnamed.SecondPluginAfterCamera;
import unnamed.FirstPluginBeforeCamera;
import unnamed.FirstPluginAfterCamera;
import unnamed.PluginAfterFilePicker;
import unnamed.FirstPluginAfterBackground;
import unnamed.FirstPluginAfterPathProvider;
import unnamed.FirstPluginAfterVolumeChannel;
import unnamed.PluginAfterInAppWebView;
import unnamed.FirstPluginAfterMapLauncher;
import unnamed.VolumeChannelPlugin;
import unnamed.PluginAfterLocalNotifications;
import unnamed.FourthPluginAfterPathProvider;
import unnamed.SecondPluginAfterBackground;
import unnamed.SecondPluginAfterVolumeChannel;
import unnamed.FlutterChannelPlugin;
import unnamed.FirstPluginAfterGetui;
import unnamed.SixthPluginAfterPathProvider;
import unnamed.SecondPluginAfterGetui;
import unnamed.SecondPluginAfterPathProvider;
import unnamed.PaintMethodPlugin;
import unnamed.FourthPluginAfterCamera;
import unnamed.PluginAfterImagePicker;

/** Generated plugin registrant which handles all automatically registered plugins. */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";

  /**
   * Expects a non-null engine. Each block dereferences flutterEngine inside a try that catches
   * Exception, so a null engine would raise a NullPointerException in every block. Each one is
   * caught and logged, and none reaches the caller.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // Resolved and interned once, then reused as the tag for every Log.e call below. Changing it
    // here changes the tag on all failure messages at once.
    String logTag = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
    // The try covers both the constructor and the add call, so a failure in either affects only
    // this plugin. Errors such as NoClassDefFoundError are not Exceptions and would escape the
    // catch, which ends registration for every plugin listed after the failing one.
    try {
      flutterEngine.getPlugins().add(new FirstPluginBeforeCamera());
    } catch (Exception e) {
      // Passes the exception as the third argument so its stack trace is logged along with the
      // message. Nothing is rethrown, so control falls through to the next block.
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginBeforeCamera());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPluginBeforeCamera());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Plugins are added in source order. The three plugins above are added before the camera
      // plugin, and every plugin below comes after it. Moving a block changes where its plugin
      // sits in that order relative to the others.
      flutterEngine.getPlugins().add(new io.flutter.plugins.camera.CameraPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FirstPluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Imported plugin classes and fully qualified library plugin classes are created the same
      // way, with a no-argument constructor and a direct add.
      flutterEngine.getPlugins().add(new PaintMethodPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FourthPluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Library plugins here are written with fully qualified names instead of imports. Their
      // constructors run inside the same kind of try as the imported ones, so a failing library
      // plugin is also only logged.
      flutterEngine.getPlugins().add(new com.mr.flutter.plugin.filepicker.FilePickerPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterFilePicker());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Two imported plugins follow this one and form their own group; a failure here does not
      // stop them from being added.
      flutterEngine.getPlugins().add(new de.julianassmann.flutter_background.FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FirstPluginAfterBackground());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterBackground());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The wrapped call chain is formatting only. It runs the same getPlugins then add sequence
      // as the one-line blocks.
      flutterEngine
          .getPlugins()
          .add(new com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterInAppWebView());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine
          .getPlugins()
          .add(new com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterLocalNotifications());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Several library plugins come next with no imported plugin between them. Each still has its
      // own try, so they succeed or fail independently.
      flutterEngine
          .getPlugins()
          .add(new io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Comes straight after another plugin from the io.openim packages. Because each has a
      // separate try/catch, either can fail without keeping the other from being added.
      flutterEngine.getPlugins().add(new io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine
          .getPlugins()
          .add(
              new io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Placed between the lifecycle plugin and the Getui group; its position only sets its order
      // in the sequence of add calls.
      flutterEngine.getPlugins().add(new com.cloudwebrtc.webrtc.FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.getui.getuiflut.GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The two imported plugins after the Getui plugin are added even when the Getui plugin
      // itself fails to construct or register.
      flutterEngine.getPlugins().add(new FirstPluginAfterGetui());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterGetui());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine
          .getPlugins()
          .add(new io.flutter.plugins.imagepicker.ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterImagePicker());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // FlutterChannelPlugin is added between the image picker group and the local auth plugin,
      // again with no arguments and no shared state beyond the engine.
      flutterEngine.getPlugins().add(new FlutterChannelPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.localauth.LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.alexmiller.map_launcher.MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FirstPluginAfterMapLauncher());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterMapLauncher());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Seven imported plugins follow the path provider plugin. They share nothing but the engine
      // and logTag, so any one of them can be moved or removed without touching the rest.
      flutterEngine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FirstPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FourthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FifthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SixthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SeventhPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The shared preferences plugin is added on its own, ahead of the VolumeChannelPlugin group.
      flutterEngine
          .getPlugins()
          .add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Starts a three-plugin group: VolumeChannelPlugin followed by the two plugins named after
      // it. Each is wrapped in its own try/catch.
      flutterEngine.getPlugins().add(new VolumeChannelPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FirstPluginAfterVolumeChannel());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterVolumeChannel());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The URL launcher plugin is followed by two imported plugins, added in the order shown.
      flutterEngine
          .getPlugins()
          .add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FirstPluginAfterUrlLauncher());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterUrlLauncher());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine
          .getPlugins()
          .add(new io.flutter.plugins.videoplayer.VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // This is the last registration. Once this block ends, whether or not an Exception was
      // logged, registerWith returns normally. Callers get no return value or exception telling
      // them which plugins failed; only the log output records failures.
      flutterEngine.getPlugins().add(new PluginAfterVideoPlayer());
    } catch (Exception e) {
      Log.e(logTag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
  }
}
