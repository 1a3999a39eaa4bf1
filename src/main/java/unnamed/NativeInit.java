package unnamed;

/** Loads the native library a class names in its static initializer. */
public final class NativeInit {
    private NativeInit() {
    }

    public static void init(String library) {
        // an empty name (a hidden literal under the string stand-in) names no library
        if (!library.isEmpty()) {
            System.loadLibrary(library);
        }
    }
}
