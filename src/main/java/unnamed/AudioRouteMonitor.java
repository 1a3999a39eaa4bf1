/*
 * Watches output audio devices through the platform device callback and reports them to one
 * listener as app-level AudioDevice values. start stores the listener and registers this object
 * with the AudioManager, so the add and remove callbacks run on the given handler. Each callback
 * converts every platform device with toAudioDevice, drops unmapped types and equal duplicates,
 * and forwards the rest. hasMatchingDevice instead polls the current outputs and tests each one
 * against the requested kind with matchesDeviceType. The listener field is the only mutable state,
 * and it is shared between start and the callbacks.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class AudioRouteMonitor extends AudioDeviceCallback implements AudioDeviceWatcher {

    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * Null until start assigns it; both callbacks check it before every notification and skip the
     * call while it is null.
     */
    public AudioDeviceWatcher.Listener listener;

    public AudioRouteMonitor(AudioManager audioManager, Handler handler) {
        super();
        ParamChecks.checkNotNullParameter(audioManager, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNullParameter(handler, H1e7ab8b2._se_v1("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    @Override
    public boolean hasMatchingDevice(AudioDevice audioDevice) {
        ParamChecks.checkNotNullParameter(audioDevice, H1e7ab8b2._se_v1("").intern());
        // Only output devices are queried, so a device that exists only as an input never matches.
        AudioDeviceInfo[] devices = this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        ParamChecks.checkNotNullValue(devices, H1e7ab8b2._se_v1("").intern());
        boolean found = false;
        // Stops at the first device that matches; an empty array leaves found false.
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            ParamChecks.checkNotNullValue(audioDeviceInfo, H1e7ab8b2._se_v1("").intern());
            if (matchesDeviceType(audioDeviceInfo, audioDevice)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public boolean start(AudioDeviceWatcher.Listener listener) {
        ParamChecks.checkNotNullParameter(listener, H1e7ab8b2._se_v1("").intern());
        this.listener = listener;
        // The platform delivers the callbacks on this handler's thread, and on registration it
        // also reports the currently connected devices through onAudioDevicesAdded. The method
        // returns true unconditionally.
        this.audioManager.registerAudioDeviceCallback(this, this.handler);
        return true;
    }

    // Maps a platform device type to the app's device model; other types give null.
    public final AudioDevice toAudioDevice(AudioDeviceInfo audioDeviceInfo) {
        ParamChecks.checkNotNullParameter(audioDeviceInfo, H1e7ab8b2._se_v1("").intern());
        // Classic Bluetooth (SCO or A2DP) becomes a BluetoothDevice carrying the product name.
        // From API 31 (S) the BLE headset and speaker types are treated the same way; below S
        // those types are not tested here.
        if (audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !(audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
                // Wired headset, wired headphones and USB headset all collapse into one unnamed
                // WiredDevice.
                if (audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_WIRED_HEADSET && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_WIRED_HEADPHONES && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_USB_HEADSET) {
                    if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                        return new AudioDevice.DefaultDevice(null, 1, null);
                    }
                    if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                        return new AudioDevice.SpeakerphoneDevice(null, 1, null);
                    }
                    // Any other type, for example an HDMI output, passes every check and yields
                    // null, which the callbacks then skip.
                    return null;
                }
                return new AudioDevice.WiredDevice(null, 1, null);
            }
            return new AudioDevice.BluetoothDevice(audioDeviceInfo.getProductName().toString());
        }
        return new AudioDevice.BluetoothDevice(audioDeviceInfo.getProductName().toString());
    }

    /**
     * Compares only the kind of device, so a BluetoothDevice matches any Bluetooth output whatever
     * its product name. An AudioDevice subtype other than the four tested here throws
     * NoWhenBranchMatchedException.
     */
    public final boolean matchesDeviceType(AudioDeviceInfo audioDeviceInfo, AudioDevice audioDevice) {
        ParamChecks.checkNotNullParameter(audioDeviceInfo, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNullParameter(audioDevice, H1e7ab8b2._se_v1("").intern());
        if (audioDevice instanceof AudioDevice.BluetoothDevice) {
            if (!(audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !(audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
                    return false;
                }
            }
            return true;
        } else if (audioDevice instanceof AudioDevice.DefaultDevice) {
            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        } else {
            if (audioDevice instanceof AudioDevice.SpeakerphoneDevice) {
                return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
            }
            if (audioDevice instanceof AudioDevice.WiredDevice) {
                if (!(audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES)) {
                    // USB headsets count as wired only from API 26 (O); below that this branch
                    // returns false.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_USB_HEADSET) {
                        return false;
                    }
                    return true;
                }
                return true;
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override // android.media.AudioDeviceCallback
    public void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        // A null array is ignored. Otherwise devices are converted in array order, and unmapped
        // ones are dropped.
        super.onAudioDevicesAdded(audioDeviceInfoArr);
        if (audioDeviceInfoArr != null) {
            Collection arrayList = new ArrayList();
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
                AudioDevice audioDevice = toAudioDevice(audioDeviceInfo);
                if (audioDevice != null) {
                    arrayList.add(audioDevice);
                }
            }
            // distinct keeps the first of each run of equal AudioDevice values and preserves their
            // order. If an SCO entry and an A2DP entry map to equal BluetoothDevice values, the
            // listener hears about that device once per batch.
            Iterable devices = kotlin.collections.CollectionsKt.distinct(arrayList);
            if (devices != null) {
                Iterator it = devices.iterator();
                while (it.hasNext()) {
                    AudioDevice device = (AudioDevice) it.next();
                    // The field is read again for each device rather than once per batch.
                    AudioDeviceWatcher.Listener listener = this.listener;
                    if (listener != null) {
                        listener.onDeviceAdded(device);
                    }
                }
            }
        }
    }

    @Override // android.media.AudioDeviceCallback
    public void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        // Mirrors onAudioDevicesAdded, but calls onDeviceRemoved. Removing a device of an unmapped
        // type produces no call.
        super.onAudioDevicesRemoved(audioDeviceInfoArr);
        if (audioDeviceInfoArr != null) {
            Collection arrayList = new ArrayList();
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
                AudioDevice audioDevice = toAudioDevice(audioDeviceInfo);
                if (audioDevice != null) {
                    arrayList.add(audioDevice);
                }
            }
            Iterable devices = kotlin.collections.CollectionsKt.distinct(arrayList);
            if (devices != null) {
                Iterator it = devices.iterator();
                while (it.hasNext()) {
                    AudioDevice device = (AudioDevice) it.next();
                    AudioDeviceWatcher.Listener listener = this.listener;
                    if (listener != null) {
                        listener.onDeviceRemoved(device);
                    }
                }
            }
        }
    }
}
