/*
 * Answers method-channel calls from Dart with audio volume levels, the audio mode and the
 * notification-policy access state. onAttachedToEngine builds both helpers from the application
 * context's system services and registers this object as the handler. onDetachedFromEngine
 * unregisters it. onMethodCall matches the call name and routes it to a reply method that
 * completes the Result once, with success, error or notImplemented. Three volume queries require
 * policy access; without it they reply with an error carrying POLICY_ACCESS_DENIED.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class VolumeChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * All four fields stay null until onAttachedToEngine runs; calls before that would fail.
     */
    public MethodChannel channel;
    public Context context;
    public AudioVolumeHelper volumeHelper;
    public NotificationPolicyHelper policyHelper;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Kept in a field because the request-access call later passes it to the policy helper.
        context = flutterPluginBinding.getApplicationContext();

        AudioManager audioManager =
                (AudioManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());

        volumeHelper = new AudioVolumeHelper(audioManager);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());

        policyHelper = new NotificationPolicyHelper(notificationManager);

        // The channel name must match the one the Dart side uses, or no calls arrive here.
        channel = new MethodChannel(
                flutterPluginBinding.getFlutterEngine().getDartExecutor(),
                H1e7ab8b2._se_v1("").intern()
        );

        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only the handler is cleared; the channel, context and helpers stay referenced.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(
            MethodCall call,
            MethodChannel.Result result
    ) {

        // Names are tested in order and the first match wins. Any other name gets notImplemented,
        // which Flutter reports on the Dart side as a missing plugin.
        String method = call.method;

        if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyRingVolume(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyPolicyAccess(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyVoiceCallVolume(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replySystemVolume(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            replyAudioMode(result);

        } else if (method.equals(H1e7ab8b2._se_v1("").intern())) {
            // The reply is sent as soon as the request call returns, so it does not say whether
            // access was granted; Dart has to query access again.
            policyHelper.requestPolicyAccess(context);
            result.success(null);

        } else {
            result.notImplemented();
        }
    }

    /**
     * Reads the ring stream's volume only when policy access is granted; otherwise it replies with
     * the access-denied error.
     */
    public final void replyRingVolume(MethodChannel.Result result) {

        if (policyHelper.isAccessGranted()) {
            result.success(volumeHelper.volumeStream(AudioManager.STREAM_RING));
        } else {
            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    PermissionErrorStrings.POLICY_ACCESS_DENIED
            );
        }
    }

    /**
     * Same access check as the ring volume, applied to the voice-call stream.
     */
    public final void replyVoiceCallVolume(MethodChannel.Result result) {

        if (policyHelper.isAccessGranted()) {
            result.success(volumeHelper.volumeStream(AudioManager.STREAM_VOICE_CALL));
        } else {
            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    PermissionErrorStrings.POLICY_ACCESS_DENIED
            );
        }
    }

    /**
     * Same access check as the ring volume, applied to the system stream.
     */
    public final void replySystemVolume(MethodChannel.Result result) {

        if (policyHelper.isAccessGranted()) {
            result.success(volumeHelper.volumeStream(AudioManager.STREAM_SYSTEM));
        } else {
            result.error(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(),
                    PermissionErrorStrings.POLICY_ACCESS_DENIED
            );
        }
    }

    /**
     * Succeeds in every case with a boolean, so Dart can check access before asking for a volume.
     */
    public final void replyPolicyAccess(MethodChannel.Result result) {
        boolean policyAccessGranted = policyHelper.isAccessGranted();
        result.success(policyAccessGranted);
    }

    /**
     * A null mode from the helper is reported as an error with UNKNOWN_MODE rather than as a null
     * success.
     */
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
