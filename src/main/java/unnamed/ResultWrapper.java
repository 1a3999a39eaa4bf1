package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** A channel result that may be answered from any thread: the answer is posted to the main thread. */
public class ResultWrapper implements MethodChannel.Result {
    public final MethodChannel.Result result;
    public final PluginResultReporter reporter = new PluginResultReporter();

    public ResultWrapper(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void success(Object value) {
        reporter.success(result, value);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reporter.mainHandler.post(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        reporter.mainHandler.post(result::notImplemented);
    }
}
