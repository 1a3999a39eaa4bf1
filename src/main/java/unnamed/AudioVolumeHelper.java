package unnamed;

import android.media.AudioManager;

/** Reads stream volumes and the audio mode for the volume channel. */
public final class AudioVolumeHelper {
    private static final String[] MODES = {"normal", "ringtone", "in_call", "in_communication", "call_screening"};

    private final AudioManager audioManager;

    public AudioVolumeHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public int volumeStream(int streamType) {
        return audioManager.getStreamVolume(streamType);
    }

    /** The audio mode's name, or null for a mode this helper does not know. */
    public String audioMode() {
        int mode = audioManager.getMode();
        return mode >= 0 && mode < MODES.length ? MODES[mode] : null;
    }
}
