/*
 * Fetches a URL asynchronously, decrypts the body with a Base64-encoded key and hands the
 * plaintext to a callback. On failure it reissues the same request after a growing delay, counting
 * attempts in a static counter that any response resets.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.util.log.LogUtil;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoRequester {

    public interface CryptoCallback {
        void onResult(String result);
    }

    /**
     * Shared by every call, so concurrent fetches draw on one budget of three retries.
     */
    private static int retryCount = 0;

    public static void fetchEncrypted(final String url, final String key, final CryptoCallback cb) {
        final Request req = new Request.Builder()
                .url(url)
                .method(H1e7ab8b2._se_v1("").intern())
                .tag(H1e7ab8b2._se_v1("").intern())
                .build();

        HttpHolder.client.newCall(req).enqueue(new Call.Callback() {
            @Override
            public final void onFailure(Call call, Exception e) {
                LogUtil.warn(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(call.request().url()).toString());
                LogUtil.logException(e);
                // Retries up to three times, waiting a little longer each time
                if (retryCount < 3) {
                    incrementRetryCount();
                    try {
                        Thread.sleep(retryCount * 5000);
                    } catch (InterruptedException e2) {
                    }
                    fetchEncrypted(url, key, cb);
                }
            }

            @Override
            public final void onResponse(Call call, Response resp) {
                // A response of any status resets the counter.
                resetRetryCount();
                byte[] data = resp.getBody();
                try {
                    // The IV comes from a digest of the key bytes rather than from the data, so
                    // one key always gives the same IV.
                    byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
                    SecretKey secretKey = CryptTools.wrapperKey(H1e7ab8b2._se_v1("").intern(), keyBytes);
                    IvParameterSpec iv = new IvParameterSpec(CryptTools.digest(H1e7ab8b2._se_v1("").intern(), keyBytes));
                    byte[] dec = CryptTools.decrypt(H1e7ab8b2._se_v1("").intern(), secretKey, iv, data);
                    // The bytes are turned into text with the platform default charset.
                    String result = new String(dec);
                    LogUtil.info(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(call.request().url()).append(H1e7ab8b2._se_v1("").intern()).append(result).toString());

                    if (cb != null) {
                        cb.onResult(result);
                    }
                } catch (Throwable th) {
                    // Key, decrypt or charset errors are only logged, and cb is not called.
                    LogUtil.logException(th);
                }
            }
        });
    }

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the value from before the increment.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public static int resetRetryCount() {
        retryCount = 0;
        return 0;
    }
}
