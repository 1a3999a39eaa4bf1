/*
 * Checks how AudioRouteMonitor turns AudioDeviceInfo callbacks into AudioDevice added and removed
 * events for its listener, and how hasMatchingDevice compares a device against the AudioManager's
 * current outputs. device() builds an AudioDeviceInfo of one type through Robolectric's builder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class AudioRouteMonitorTest {
    static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    @Test
    public void outputsAreTurnedIntoDevicesForTheListener() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioRouteMonitor monitor = new AudioRouteMonitor(audioManager, new Handler(Looper.getMainLooper()));
        List<String> events = new ArrayList<>();
        monitor.start(new AudioDeviceWatcher.Listener() {
            @Override
            public void onDeviceAdded(AudioDevice audioDevice) {
                events.add("+" + audioDevice);
            }

            @Override
            public void onDeviceRemoved(AudioDevice audioDevice) {
                events.add("-" + audioDevice);
            }
        });
        // Drops anything start delivered, so only the callbacks invoked below are compared.
        events.clear();
        // Calls the callbacks directly rather than through AudioManager. The expected list shows
        // each event's order and the string form of each device.
        monitor.onAudioDevicesAdded(new AudioDeviceInfo[] {
                device(AudioDeviceInfo.TYPE_WIRED_HEADSET), device(AudioDeviceInfo.TYPE_USB_HEADSET),
                device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), device(AudioDeviceInfo.TYPE_BUILTIN_MIC)});
        // A removed earpiece is reported as DefaultDevice(Earpiece).
        monitor.onAudioDevicesRemoved(new AudioDeviceInfo[] {device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)});
        // Two wired outputs make one wired device; a microphone is no output device.
        assertEquals(java.util.Arrays.asList("+WiredDevice(Wired Headset)", "+SpeakerphoneDevice(Speakerphone)",
                "-DefaultDevice(Earpiece)"), events);

        // hasMatchingDevice reads the outputs the AudioManager lists now. With only the built-in
        // speaker a speakerphone matches and a Bluetooth headset does not, and switching the
        // outputs to Bluetooth SCO reverses both results.
        shadowOf(audioManager).setOutputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)));
        assertTrue(monitor.hasMatchingDevice(new AudioDevice.SpeakerphoneDevice(null, 1, null)));
        assertFalse(monitor.hasMatchingDevice(new AudioDevice.BluetoothDevice("Headset")));
        shadowOf(audioManager).setOutputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)));
        assertTrue(monitor.hasMatchingDevice(new AudioDevice.BluetoothDevice("Headset")));
        assertFalse(monitor.hasMatchingDevice(new AudioDevice.SpeakerphoneDevice(null, 1, null)));
    }
}
