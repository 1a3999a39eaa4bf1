/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding. The key is the 16-byte MD5 digest
 * of the token's UTF-8 bytes, so AES-128 is used, and the plain bytes are read back as UTF-8 text.
 */
package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Opens a message's filter value: AES over Base64, keyed by the MD5 of the package's token. */
public class TextCodec {

    public static String decrypt(String token, String data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DebugLogger.e("TextCodec", "decrypt error " + e.getMessage());
            // Any failure is logged and gives an empty string instead of an exception, including
            // bad Base64, a wrong key or a null token, so callers can't tell a failure from empty
            // plaintext.
            return "";
        }
    }
}
