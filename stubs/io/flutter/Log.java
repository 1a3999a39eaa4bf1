// Stand-in for Flutter's io.flutter.Log (Flutter's engine is not on Maven Central): hands on to android.util.Log.
package io.flutter;

public final class Log {
    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
