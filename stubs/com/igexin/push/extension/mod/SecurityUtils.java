// Stand-in for the push SDK's native security library wrapper (key material and ciphers live in a
// native library that is not available): it reports the library as not loaded and refuses every call.
package com.igexin.push.extension.mod;

public final class SecurityUtils {

    public static final boolean loadSuccess = false;

    public static final String errorMsg = "native security library not loaded";

    private SecurityUtils() {
    }

    private static byte[] refuse() {
        throw new IllegalStateException(errorMsg);
    }

    public static byte[] a() {
        return refuse();
    }

    public static byte[] e() {
        return refuse();
    }

    public static byte[] j() {
        return refuse();
    }

    public static byte[] k() {
        return refuse();
    }

    public static byte[] d(byte[] key) {
        return refuse();
    }

    public static byte[] h(byte[] key) {
        return refuse();
    }

    public static byte[] i(byte[] data) {
        return refuse();
    }

    public static byte[] l(byte[] data, byte[] extra) {
        return refuse();
    }

    public static byte[] m(byte[] data, byte[] extra) {
        return refuse();
    }

    public static byte[] b(byte[] key, byte[] data, byte[] extra) {
        return refuse();
    }

    public static byte[] c(byte[] key, byte[] data, byte[] extra) {
        return refuse();
    }

    public static byte[] f(byte[] key, byte[] data, byte[] extra) {
        return refuse();
    }

    public static byte[] g(byte[] key, byte[] data, byte[] extra) {
        return refuse();
    }
}
