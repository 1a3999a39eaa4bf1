/*
 * Audio outputs are equal only with the same exact class and name, and the earpiece, speakerphone
 * and wired kinds replace the passed name with a fixed one when the mask's lowest bit is set.
 */
package unnamed;

/** An audio output the app can route a call to; a device made without a name gets its kind's name. */
public abstract class AudioDevice {
    public final String name;

    AudioDevice(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // Comparing classes instead of using instanceof keeps a WiredDevice and a BluetoothDevice
        // both named "X" unequal; a null name would throw here and in hashCode.
        return other != null && other.getClass() == getClass() && name.equals(((AudioDevice) other).name);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }

    /** The built-in earpiece. */
    public static final class DefaultDevice extends AudioDevice {
        public DefaultDevice(String name, int defaultsMask, DefaultsMarker marker) {
            // Example: mask 1 or 3 gives "Earpiece" whatever name is passed, while mask 0 or 2
            // keeps the passed name.
            super((defaultsMask & 1) != 0 ? "Earpiece" : name);
        }
    }

    public static final class SpeakerphoneDevice extends AudioDevice {
        public SpeakerphoneDevice(String name, int defaultsMask, DefaultsMarker marker) {
            super((defaultsMask & 1) != 0 ? "Speakerphone" : name);
        }
    }

    public static final class WiredDevice extends AudioDevice {
        public WiredDevice(String name, int defaultsMask, DefaultsMarker marker) {
            super((defaultsMask & 1) != 0 ? "Wired Headset" : name);
        }
    }

    public static final class BluetoothDevice extends AudioDevice {
        public BluetoothDevice(String name) {
            super(name);
        }
    }
}
