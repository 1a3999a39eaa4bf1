/*
 * Forwards each level to android.util.Log under the given tag; instance and INSTANCE hold the same
 * object.
 */
package unnamed;

import android.util.Log;

/** The certificate utilities' logger. */
public final class ErrorLogger {
    public static final ErrorLogger instance = new ErrorLogger();
    public static final ErrorLogger INSTANCE = instance;

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Same as the three-argument error: the message and the throwable's stack trace are logged at
     * error level.
     */
    public void errorWithException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
