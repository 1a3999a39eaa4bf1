/*
 * Extends AbstractAudioSwitch with constructors that fill in default collaborators and with three
 * overrides. The public ten-argument constructor and a private nine-argument one resolve defaults
 * in two stages, each chosen by bits of a mask. Both then hand everything to the eight-argument
 * constructor. a() drops a device from the list returned by i(), p() sets speakerphone and
 * Bluetooth SCO for a chosen device, and q() turns speakerphone off when m() returns a
 * speakerphone device.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.twilio.audioswitch.AbstractAudioSwitch;

import java.util.List;
import java.util.Objects;

public final class AudioSwitchImpl extends AbstractAudioSwitch {

    public AudioSwitchImpl(Context androidContext,
                    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener,
                    Logger logger, List<? extends Class<? extends AudioDevice>> preferredDeviceList,
                    AudioManager audioManager, AudioDeviceManager audioDeviceManager,
                    Handler mainHandler, AudioDeviceWatcher audioFocusPolicy) {
        // The superclass receives the device manager and focus policy, but not audioManager or
        // mainHandler, which this constructor only null-checks.
        super(androidContext, onAudioFocusChangeListener, audioFocusPolicy, false, logger, preferredDeviceList,
                audioDeviceManager, 8, null);
        // The checks follow super() because Java requires the superclass call first, so a null
        // argument is rejected only after the superclass constructor has run.
        ParamChecks.checkNotNull(androidContext, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(onAudioFocusChangeListener, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(logger, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(preferredDeviceList, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(audioManager, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(audioDeviceManager, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(mainHandler, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(audioFocusPolicy, H1e7ab8b2._se_v1("").intern());
    }

    public AudioSwitchImpl(Context androidContext, boolean loggingEnabled,
                           AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener,
                           List<? extends Class<? extends AudioDevice>> preferredDeviceList) {
        // 240 is 16 + 32 + 64 + 128, so all four nulls are flagged and replaced: the audio
        // manager, device manager, handler and route monitor are all built. With a null context
        // the chain fails earlier, at context.getSystemService.
        this(androidContext, onAudioFocusChangeListener, new DefaultLogger(loggingEnabled), preferredDeviceList,
                null, null, null, null, 240, null);
        ParamChecks.checkNotNull(androidContext, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(onAudioFocusChangeListener, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNull(preferredDeviceList, H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Bit 16 fetches the audio manager from the context's system service, and requireNonNull fails
     * if none is returned. Bit 64 creates a Handler on the main Looper. Example: mask 80 (16 + 64)
     * replaces only these two.
     */
    public AudioSwitchImpl(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener,
                           Logger logger, List preferredDeviceList, AudioManager audioManager,
                           AudioDeviceManager audioDeviceManager, Handler handler,
                           AudioDeviceWatcher audioFocusPolicy, int defaultsMask, DefaultsMarker defaultsMarker) {
        // Fills in defaults for the parameters flagged in defaultsMask.
        this(context, onAudioFocusChangeListener, logger, preferredDeviceList,
                (defaultsMask & 16) != 0 ? (AudioManager) Objects.requireNonNull(
                        context.getSystemService(H1e7ab8b2._se_v1("").intern()), H1e7ab8b2._se_v1("").intern()) : audioManager,
                audioDeviceManager, (defaultsMask & 64) != 0 ? new Handler(Looper.getMainLooper()) : handler,
                audioFocusPolicy, defaultsMask);
    }

    // Fills in the defaults that are built from the resolved audio manager and handler.
    private AudioSwitchImpl(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener,
                            Logger logger, List preferredDeviceList, AudioManager resolvedAudioManager,
                            AudioDeviceManager audioDeviceManager, Handler resolvedHandler,
                            AudioDeviceWatcher audioFocusPolicy, int defaultsMask) {
        // This runs as a second stage because the default AudioDeviceManager (bit 32) and
        // AudioRouteMonitor (bit 128) are built from the already resolved audio manager and
        // handler. A clear bit keeps the caller's argument, even a null one, which the next
        // constructor rejects.
        this(context, onAudioFocusChangeListener, logger, preferredDeviceList, resolvedAudioManager,
                (defaultsMask & 32) != 0 ? new AudioDeviceManager(context, logger, resolvedAudioManager, null, null,
                        onAudioFocusChangeListener, 24, null) : audioDeviceManager,
                resolvedHandler,
                (defaultsMask & 128) != 0 ? new AudioRouteMonitor(resolvedAudioManager, resolvedHandler) : audioFocusPolicy);
    }

    @Override
    public void a(AudioDevice device) {
        ParamChecks.checkNotNull(device, H1e7ab8b2._se_v1("").intern());
        k().d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + device + "");
        // listChanged starts as whether the device was actually in the list and got removed.
        boolean listChanged = i().remove(device);

        // If we removed the selected audio device, de-select it
        if (ParamChecks.areEqual(n(), device)) {
            C(null);
        }

        // A removed wired device brings back the default device where one is available.
        if (device instanceof AudioDevice.WiredDevice && f().hasDefaultDevice()) {
            boolean isAdded = i().add(new AudioDevice.DefaultDevice(null, 1, null));
            listChanged = isAdded || listChanged;
        }

        // Example: removing a listed wired device while a default device is available gives true.
        // Removing an unlisted non-wired device gives false, and that flag is what s() receives.
        AbstractAudioSwitch.s(this, listChanged, null, 2, null);
    }

    @Override
    public void p(AudioDevice device) {
        ParamChecks.checkNotNull(device, H1e7ab8b2._se_v1("").intern());
        k().d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + device + "");
        // Each branch turns the competing route off before turning its own on. A device of any
        // other type changes nothing beyond the log call.
        if (device instanceof AudioDevice.SpeakerphoneDevice) {
            f().setBluetoothScoEnabled(false);
            f().setSpeakerphoneEnabled(true);
        } else if (device instanceof AudioDevice.DefaultDevice || device instanceof AudioDevice.WiredDevice) {
            f().setBluetoothScoEnabled(false);
            f().setSpeakerphoneEnabled(false);
        } else if (device instanceof AudioDevice.BluetoothDevice) {
            f().setSpeakerphoneEnabled(false);
            f().setBluetoothScoEnabled(true);
        }
    }

    @Override
    public void q() {
        k().d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // Only speakerphone is reset; Bluetooth SCO is left as it is.
        if (this.m() instanceof AudioDevice.SpeakerphoneDevice) {
            f().setSpeakerphoneEnabled(false);
        }
    }

}
