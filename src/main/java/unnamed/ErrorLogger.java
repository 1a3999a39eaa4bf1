package unnamed;

import android.util.Log;

/** The certificate utilities' logger. */
public final class ErrorLogger {
    public static final ErrorLogger instance = new ErrorLogger();

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
