package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class VolumeChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;
    public Context context;
    public AudioVolumeHelper volumeHelper;
    public NotificationPolicyHelper policyHelper;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();

        AudioManager audioManager =
                (AudioManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());

        volumeHelper = new AudioVolumeHelper(audioManager);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());

        policyHelper = new NotificationPolicyHelper(notificationManager);

        channel = new MethodChannel(
                flutterPluginBinding.getFlutterEngine().getDartExecutor(),
                H1e7ab8b2._se_v1("").intern()
        );

        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(
            MethodCall call,
            MethodChannel.Result result
    ) {

        String method = call.method;

        if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyVolumeStream2(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyPolicyAccess(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyVolumeStream0(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyVolumeStream1(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyAudioMode(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            policyHelper.requestPolicyAccess(context);

        } else {
            result.notImplemented();
        }
    }

    public final void replyVolumeStream2(MethodChannel.Result result) {

        if (policyHelper.isAccessGranted()) {
            int volumeStreamCurrent = volumeHelper.volumeStream(2);
            result.success(volumeStreamCurrent);
        } else {
            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    PermissionErrorStrings.POLICY_ACCESS_DENIED
            );
        }
    }

    public final void replyVolumeStream0(MethodChannel.Result result) {

        if (policyHelper.isAccessGranted()) {
            int volumeStreamCurrent = volumeHelper.volumeStream(0);
            result.success(volumeStreamCurrent);
        } else {
            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    PermissionErrorStrings.POLICY_ACCESS_DENIED
            );
        }
    }

    public final void replyVolumeStream1(MethodChannel.Result result) {

        if (policyHelper.isAccessGranted()) {
            int volumeStreamCurrent = volumeHelper.volumeStream(1);
            result.success(volumeStreamCurrent);
        } else {
            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    PermissionErrorStrings.POLICY_ACCESS_DENIED
            );
        }
    }

    public final void replyPolicyAccess(MethodChannel.Result result) {
        boolean policyAccessGranted = policyHelper.isAccessGranted();
        result.success(policyAccessGranted);
    }

    public final void replyAudioMode(MethodChannel.Result result) {

        String audioMode = volumeHelper.audioMode();

        if (audioMode == null) {

            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    AudioErrorStrings.UNKNOWN_MODE
            );

        } else {
            result.success(audioMode);
        }
    }
}
