/*
 * Publishes barcode scan results on a Flutter event channel whose name embeds the controller id.
 * The handler keeps the listener's sink while someone is listening, and sendResult maps each
 * result through ResultMapper.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.google.zxing.Result;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class BarcodeEventStream {
    public EventChannel.EventSink sink;

    public BarcodeEventStream(BinaryMessenger messeger, long controllerId) {
        EventChannel barcodeResultsChannel = new EventChannel(messeger, H1e7ab8b2._se_v1("").intern() + controllerId + H1e7ab8b2._se_v1("").intern());
        barcodeResultsChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                sink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
                sink = null;
            }
        });
    }

    public void sendResult(Result result) {
        // The field is read once into a local, so a cancel that clears it cannot happen between
        // the null check and the send; with no listener the result is dropped.
        EventChannel.EventSink sink = this.sink;
        if (sink == null) {
            return;
        }
        sink.success(ResultMapper.toMap(result));
    }
}
