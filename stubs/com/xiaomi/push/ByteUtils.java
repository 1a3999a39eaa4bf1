// Stand-in for the Xiaomi push SDK's byte helpers (not served by any reachable registry): big-endian ints.
package com.xiaomi.push;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
