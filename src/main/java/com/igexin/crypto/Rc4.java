/*
 * Runs the RC4 stream cipher: key scheduling permutes the values 0-255 using the key, then each
 * data byte is XORed with the next keystream byte. Because XOR undoes itself, encrypt and decrypt
 * make the same call. String keys become bytes in the platform default charset.
 */
package com.igexin.crypto;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class Rc4 {
    private static final String EMPTY = "";

    private static String nullString() {
        return null;
    }

    private static void swap(int[] arr, int i, int j) {
        int tmp = arr[i];
        arr[i] = arr[j];
        arr[j] = tmp;
    }

    private static boolean isValidKey(byte[] arr) {
        int len = arr.length;
        // Keys must be 1 to 256 bytes long and may hold the byte value 14 at most three times.
        if (0 >= len || len > 256) return false;

        int d4Count = 0;
        for (byte b : arr) {
            int uv = b & 0xFF;
            if (uv == 14 && ++d4Count > 3) return false;
        };

        return true;
    }

    public static byte[] applyRc4(byte[] data, byte[] key){
        if (!isValidKey(key)) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        // Empty data is rejected rather than returned as an empty array.
        if (0 >= data.length) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());

        int[] state = new int[256];

        for (int i = 0; i < state.length; ++i) {
            state[i] = i;
        }

        for (int i = 0, j = 0; i < state.length; ++i) {
            // The key repeats cyclically; with a 5-byte key, step i uses key[i % 5].
            j = (j + state[i] + (key[i % key.length] & 0xFF)) % 256;
            swap(state, i, j);
        }

        // The state is rebuilt on every call, so the same key always yields the same keystream.
        byte[] encKey = new byte[data.length];

        for (int i = 0, k = 0, l = 0; i < data.length; ++i) {
            k = (k + 1) % 256;
            l = (l + state[k]) % 256;
            swap(state, k, l);
            encKey[i] = (byte)(state[(state[k] + state[l]) % 256] ^ data[i]);
        }

        return encKey;
    }

    public static byte[] encrypt(byte[] data, String key) {
        return applyRc4(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return applyRc4(data, key.getBytes());
    }
}
