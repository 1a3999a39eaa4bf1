/*
 * Rewrites each request on its way out and, in encrypted mode, each answer on its way back.
 * intercept adds the headers, encodes the body, signs and then calls chain.proceed with the
 * rebuilt request. The sign is computed last because the signed text includes the encoded body.
 * The only state shared across calls is the final fields and the static SecureRandom, so one
 * instance can serve many requests. Crypto and Base64 failures are turned into IOException with
 * the url in the message.
 */
package com.getui.gtc.base.http.crypt;

import android.util.Base64;

import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request body with AES/CBC under a key derived from the app secret, sends it as
 * Base64 of iv + cipher text and signs it with HMAC-SHA256 (headers appKey, timestamp, sign).
 * Subclasses choose whether the answer comes back encrypted the same way.
 */
abstract class RASCryptoInterceptor implements Interceptor {

    static final String HEADER_APP_KEY = "appKey";
    static final String HEADER_TIMESTAMP = "timestamp";
    static final String HEADER_SIGN = "sign";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appSecret;
    private final String appKey;
    private final boolean encryptedResponse;

    RASCryptoInterceptor(String appSecret, String appKey, boolean encryptedResponse) {
        // Null credentials become empty strings, so the string concatenation and getBytes calls
        // further down never see null.
        this.appSecret = appSecret != null ? appSecret : "";
        this.appKey = appKey != null ? appKey : "";
        this.encryptedResponse = encryptedResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // The same timestamp value goes into both the header and the signed text.
            String timestamp = String.valueOf(System.currentTimeMillis());
            Request.Builder builder = request.newBuilder()
                    .header(HEADER_APP_KEY, appKey)
                    .header(HEADER_TIMESTAMP, timestamp);
            // The signed text is appKey, then timestamp, then the encoded body if there is one.
            // For example, key "k" and timestamp "123" with no body give "k123".
            String signed = appKey + timestamp;
            if (request.body() != null) {
                // A new 16-byte iv, one AES block, is drawn for each request, so equal bodies
                // still give different cipher text.
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                byte[] cipherText = crypt(Cipher.ENCRYPT_MODE, iv, request.body().bytes());
                byte[] packed = new byte[iv.length + cipherText.length];
                System.arraycopy(iv, 0, packed, 0, iv.length);
                System.arraycopy(cipherText, 0, packed, iv.length, cipherText.length);
                // NO_WRAP leaves the text without line breaks, so the body sent and the text
                // signed are the same string.
                String encoded = Base64.encodeToString(packed, Base64.NO_WRAP);
                signed += encoded;
                builder.body(RequestBody.create(request.body().contentType(), encoded));
            }
            builder.header(HEADER_SIGN, sign(signed));
            Response response = chain.proceed(builder.build());
            // Plain mode and empty or missing answer bodies are returned exactly as they came
            // back.
            if (!encryptedResponse || response.getBody() == null || response.getBody().length == 0) {
                return response;
            }
            byte[] packed = Base64.decode(response.getBody(), Base64.NO_WRAP);
            // The first 16 bytes are the iv. A packed answer of 16 bytes or fewer therefore
            // carries no cipher text at all.
            if (packed.length <= 16) {
                throw new IOException("encrypted answer too short for " + request.url());
            }
            byte[] plain = crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(packed, 0, 16),
                    Arrays.copyOfRange(packed, 16, packed.length));
            // Only the body is replaced; the request, code, message, headers and the answer's
            // content type are kept.
            return response.newBuilder()
                    .body(new ResponseBody(response.body().contentType(), plain))
                    .build();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Base64.decode signals bad input with IllegalArgumentException. Wrapping it and the
            // crypto errors keeps intercept's IOException-only contract for callers.
            throw new IOException("crypto failed for " + request.url() + ": " + e.getMessage(), e);
        }
    }

    private byte[] crypt(int mode, byte[] iv, byte[] data) throws GeneralSecurityException {
        // The AES key is the first 16 bytes of SHA-256 over the secret's UTF-8 bytes, so AES-128.
        // It is derived again on every call.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(appSecret.getBytes(UTF8)), 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private String sign(String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The HMAC is keyed with the raw secret bytes, not with the derived AES key.
        mac.init(new SecretKeySpec(appSecret.getBytes(UTF8), "HmacSHA256"));
        byte[] digest = mac.doFinal(data.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        // Lower-case hex, two characters per byte, 64 characters in all. The & 0xff keeps negative
        // bytes positive, so -1 prints as "ff".
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
