/*
 * Wraps a security module as static helpers. The static initializer takes two key buffers from
 * SecurityUtils and marks the helper loaded only when both buffers and every value checked from
 * them are non-null. It also records a failure message in errorMessage. The encrypt, decrypt and
 * key getters pass one of those buffers to SecurityUtils, so they rely on the initializer or
 * reinitialize having filled them. The packet and payload builders join fields into one byte array
 * and hash it with MessageDigest, returning null when the algorithm cannot be obtained.
 */
package com.igexin.push.check;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.crypto.Rc4;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.protocol.SocketMessage;
import com.igexin.util.log.CoreLogger;

import java.security.MessageDigest;

public class CryptoHelper {
    /**
     * Matches the 200-byte chunk length that encryptInChunks writes as a literal.
     */
    private static final int CHUNK_SIZE = 200;
    /**
     * Source for nextId, which returns the current value before incrementing it, so the first id
     * handed out is 0.
     */
    private static int counter = 0;
    /**
     * Filled from SecurityUtils.e() and passed to h, f and g; stays null when the module did not
     * load.
     */
    private static byte[] keyBytes = null;
    /**
     * Filled from SecurityUtils.a() and passed to d, b and c; stays null when the module did not
     * load.
     */
    private static byte[] secretBytes = null;
    /**
     * True only when the full chain of null checks in the initializer or reinitialize passes.
     */
    private static boolean loaded = false;
    /**
     * Public so DeviceInfoReporter can append it to the device description; only the static
     * initializer writes it here.
     */
    public static String errorMessage = "";
    private static final String tag = "";

    static {
        try {
            // When the module flag is false nothing is fetched, loaded stays false and the message
            // falls back to SecurityUtils.errorMsg below.
            if (SecurityUtils.loadSuccess) {
                CryptoHelper.keyBytes = com.igexin.push.extension.mod.SecurityUtils.e();
                CryptoHelper.secretBytes = com.igexin.push.extension.mod.SecurityUtils.a();
                // The && chain short-circuits in order, so h and d are only called once both
                // buffers are known to be non-null, and fetchLocalKey runs last.
                CryptoHelper.loaded = CryptoHelper.keyBytes != null && CryptoHelper.secretBytes != null && com.igexin.push.extension.mod.SecurityUtils.h(CryptoHelper.keyBytes) != null && com.igexin.push.extension.mod.SecurityUtils.d(CryptoHelper.secretBytes) != null && com.igexin.push.extension.mod.SecurityUtils.j() != null && CryptoHelper.fetchLocalKey() != null;
            }
        }
        catch(Throwable e) {
            // Catching Throwable also covers Errors such as linkage failures, not just exceptions.
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern() + e.toString());
            CryptoHelper.loaded = false;
            CryptoHelper.errorMessage = e.getMessage();
        }

        // An exception message takes precedence; the module's own message is used only when none
        // was captured.
        if(TextUtils.isEmpty(CryptoHelper.errorMessage)) {
            CryptoHelper.errorMessage = com.igexin.push.extension.mod.SecurityUtils.errorMsg;
        }

        if(!CryptoHelper.loaded) {
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern());
            // Guarantees a non-empty message whenever loading failed, even if neither source
            // supplied one.
            if(TextUtils.isEmpty(CryptoHelper.errorMessage)) {
                CryptoHelper.errorMessage = StringDecoder._se_v1("").intern();
            }
        }
        else {
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Lays out an 11-byte header, then the payload, and returns the hash of that buffer rather
     * than the buffer itself. The header holds first at offset 0, second at 4, the length at 8 and
     * the type at 10, with the data from offset 11. For example, msg.length 5 gives a 16-byte
     * buffer. The length is cast to short, so lengths above 32767 are written as negative values.
     */
    public static byte[] buildPacket(SocketMessage msg, int first, int second) {
        byte[] packet = new byte[msg.length + 11];
        ByteUtils.writeInt(first, packet, 0);
        ByteUtils.writeInt(second, packet, 4);
        ByteUtils.writeShort(((short)msg.length), packet, 8);
        packet[10] = msg.type;
        ByteUtils.copyBytes(msg.data, 0, packet, 11, msg.length);
        return CryptoHelper.digestBytes(packet);
    }

    public static byte[] computeHmac(byte[] data, byte[] extra) {
        return com.igexin.push.extension.mod.SecurityUtils.m(data, extra);
    }

    public static byte[] decryptWithKey(byte[] data, byte[] extra) {
        return com.igexin.push.extension.mod.SecurityUtils.g(CryptoHelper.keyBytes, data, extra);
    }

    public static byte[] decryptWithSecret(byte[] data, byte[] extra) {
        return com.igexin.push.extension.mod.SecurityUtils.c(CryptoHelper.secretBytes, data, extra);
    }

    public static byte[] encryptDefault(byte[] data) {
        // RC4 is a symmetric stream cipher, so this decrypt call with the shared config key also
        // performs encryption.
        return Rc4.decrypt(data, PushConfig.encryptKey);
    }

    /**
     * Hashes the text bytes in the platform default charset followed by suffix, then
     * Base64-encodes the digest without line breaks. suffix must be non-null. When suffix is
     * empty, only the text is hashed.
     */
    public static String encodeBase64Payload(String text, byte[] suffix) {
        byte[] textBytes = text.getBytes();
        byte[] combined = new byte[textBytes.length + suffix.length];
        // The returned value is used as the write position for the suffix, which lands directly
        // after the text bytes.
        int offset = ByteUtils.copyBytes(textBytes, 0, combined, 0, textBytes.length);
        if(suffix.length > 0) {
            ByteUtils.copyBytes(suffix, 0, combined, offset, suffix.length);
        }

        return Base64.encodeToString(CryptoHelper.digestBytes(combined), Base64.NO_WRAP);
    }

    public static byte[] encryptWithPublicKey(byte[] data, byte[] extra) {
        return com.igexin.push.extension.mod.SecurityUtils.f(CryptoHelper.keyBytes, data, extra);
    }

    public static byte[] encryptWithSecret(byte[] data, byte[] extra) {
        return com.igexin.push.extension.mod.SecurityUtils.b(CryptoHelper.secretBytes, data, extra);
    }

    /**
     * Concatenates the client id bytes and then the bytes derived from secretBytes, and returns
     * them Base64-encoded without line breaks. The inner copy's return value becomes the
     * destination offset of the second copy.
     */
    public static String getEncodedInfo() {
        byte[] privateKeyBytes = com.igexin.push.extension.mod.SecurityUtils.d(CryptoHelper.secretBytes);
        byte[] idBytes = PushConfig.clientId.getBytes();
        byte[] combined = new byte[idBytes.length + privateKeyBytes.length];
        ByteUtils.copyBytes(privateKeyBytes, 0, combined, ByteUtils.copyBytes(idBytes, 0, combined, 0, idBytes.length), privateKeyBytes.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    public static byte[] getKeyInfo() {
        return com.igexin.push.extension.mod.SecurityUtils.j();
    }

    public static byte[] getPublicKey() {
        return com.igexin.push.extension.mod.SecurityUtils.h(CryptoHelper.keyBytes);
    }

    public static byte[] hashData(byte[] data) {
        return CryptoHelper.messageDigest(data);
    }

    public static boolean isLoaded() {
        return CryptoHelper.loaded;
    }

    /**
     * Same result as digestBytes but feeds the data through update before digest; both return null
     * instead of throwing when the algorithm lookup fails.
     */
    public static byte[] messageDigest(byte[] data) {
        byte[] result;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            digest.update(data);
            result = digest.digest();
        }
        catch(Exception e) {
            result = null;
        }

        return result;
    }

    public static int nextId() {
        return CryptoHelper.counter++;
    }

    /**
     * Repeats the initializer's checks and returns the resulting flag. Unlike the initializer, it
     * does not touch errorMessage. When the module flag is false, loaded keeps whatever value it
     * had before.
     */
    public static boolean reinitialize() {
        try {
            if(SecurityUtils.loadSuccess) {
                CryptoHelper.keyBytes = com.igexin.push.extension.mod.SecurityUtils.e();
                CryptoHelper.secretBytes = com.igexin.push.extension.mod.SecurityUtils.a();
                CryptoHelper.loaded = CryptoHelper.keyBytes != null && CryptoHelper.secretBytes != null && com.igexin.push.extension.mod.SecurityUtils.h(CryptoHelper.keyBytes) != null && com.igexin.push.extension.mod.SecurityUtils.d(CryptoHelper.secretBytes) != null && com.igexin.push.extension.mod.SecurityUtils.j() != null && CryptoHelper.fetchLocalKey() != null;
            }
        }
        catch(Throwable e) {
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern() + e.toString());
            CryptoHelper.loaded = false;
        }

        if(!CryptoHelper.loaded) {
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern());
        }
        else {
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern());
        }

        return CryptoHelper.loaded;
    }

    /**
     * Converts the module's bytes with the default charset. A null result makes the load check in
     * the initializer fail.
     */
    private static String fetchLocalKey() {
        byte[] raw = com.igexin.push.extension.mod.SecurityUtils.k();
        String localKey = null;
        if(raw != null) {
            localKey = new String(raw);
            CoreLogger.log(CryptoHelper.tag + StringDecoder._se_v1("").intern());
        }

        return localKey;
    }

    private static byte[] digestBytes(byte[] data) {
        byte[] result;
        try {
            result = MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(data);
        }
        catch(Exception e) {
            result = null;
        }

        return result;
    }

    // Larger inputs are encrypted in 200-byte chunks, each producing a 256-byte block.
    private static byte[] encryptInChunks(byte[] data) {
        int length = data.length;
        // Inputs of up to 214 bytes go to the module in a single call and are returned as it
        // produces them.
        if(length <= 214) {
            return com.igexin.push.extension.mod.SecurityUtils.i(data);
        }

        // Ceiling division: 450 bytes gives 450/200 + 1 = 3 chunks, and a 768-byte output buffer.
        int chunkCount = length % 200 == 0 ? length / 200 : length / 200 + 1;
        byte[] output = new byte[chunkCount * 256];
        int index = 0;
        int offset = 0;
        while(index < chunkCount) {
            // Every chunk but the last is 200 bytes; the last takes the remainder, for example 450
            // - 2*200 = 50.
            int chunkLength = index < chunkCount - 1 ? 200 : length - index * 200;
            byte[] chunk = new byte[chunkLength];
            ByteUtils.copyBytes(data, index * 200, chunk, 0, chunkLength);
            chunk = com.igexin.push.extension.mod.SecurityUtils.i(chunk);
            // The write position advances by the length the module actually returned for each
            // chunk.
            offset += ByteUtils.copyBytes(chunk, 0, output, offset, chunk.length);
            ++index;
        }

        return output;
    }

    private static byte[] getEncryptedKey() {
        // Fetches a fresh value from the module instead of returning the cached keyBytes.
        return com.igexin.push.extension.mod.SecurityUtils.e();
    }

    private static byte[] getPrivateKeyBytes() {
        return com.igexin.push.extension.mod.SecurityUtils.d(CryptoHelper.secretBytes);
    }

    private static byte[] getSecretBytes() {
        return com.igexin.push.extension.mod.SecurityUtils.a();
    }

    private static byte[] unwrapKey(byte[] data, byte[] extra) {
        return com.igexin.push.extension.mod.SecurityUtils.l(data, extra);
    }
}
