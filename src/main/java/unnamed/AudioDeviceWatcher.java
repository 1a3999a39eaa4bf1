package unnamed;

/** Watches which audio outputs are present and tells a listener when one comes or goes. */
public interface AudioDeviceWatcher {
    boolean hasMatchingDevice(AudioDevice audioDevice);

    boolean start(Listener listener);

    interface Listener {
        void onDeviceAdded(AudioDevice audioDevice);

        void onDeviceRemoved(AudioDevice audioDevice);
    }
}
