package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** Hands a background task's outcome to its channel result on the main thread, where Flutter takes replies. */
public class PluginResultReporter {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void success(MethodChannel.Result result, Object value) {
        mainHandler.post(() -> result.success(value));
    }

    public void error(MethodChannel.Result result, String errorCode, String errorMessage) {
        mainHandler.post(() -> result.error(errorCode, errorMessage, null));
    }
}
