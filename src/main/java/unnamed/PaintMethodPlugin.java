/*
 * A Flutter plugin that registers itself as the handler of one method channel when attached and
 * unregisters when detached. A call to the recognised method parses each string in a list argument
 * with PaintParser and replies with the results in order. Any other method gets notImplemented.
 */
package unnamed;

import android.graphics.Paint;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PaintMethodPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    /**
     * A single Paint shared by every parse call, so all calls reuse and modify the same object.
     */
    public final Paint paint = new Paint();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        ParamChecks.checkNotNullParameter(binding, H1e7ab8b2._se_v1("").intern());
        channel = new MethodChannel(binding.getBinaryMessenger(), H1e7ab8b2._se_v1("").intern());
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        ParamChecks.checkNotNullParameter(binding, H1e7ab8b2._se_v1("").intern());
        // Detaching without a prior attach leaves the field null, so the throw helper is called
        // instead of unregistering.
        MethodChannel channel = this.channel;
        if (channel == null) {
            ParamChecks.throwUninitializedPropertyAccessException(H1e7ab8b2._se_v1("").intern());
            channel = null;
        }
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ParamChecks.checkNotNullParameter(call, H1e7ab8b2._se_v1("").intern());
        ParamChecks.checkNotNullParameter(result, H1e7ab8b2._se_v1("").intern());
        if (ParamChecks.areEqual(call.method, H1e7ab8b2._se_v1("").intern())) {
            final List<String> paints = call.argument(H1e7ab8b2._se_v1("").intern());
            Collection paintsList = null;
            // A missing list argument is answered with success(null) rather than an error.
            if (paints != null) {
                final List<String> paintsBytes = paints;
                final Collection mapped =
                        new ArrayList(CollectionUtils.collectionSizeOrDefault(paintsBytes, 10));
                for (String item : paintsBytes) {
                    mapped.add(PaintParser.parse(paint, item));
                }
                paintsList = mapped;
            }
            result.success(paintsList);
        } else {
            result.notImplemented();
        }
    }
}
