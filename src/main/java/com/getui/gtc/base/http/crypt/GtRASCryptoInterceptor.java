package com.getui.gtc.base.http.crypt;

/**
 * Encrypts and signs the request, and decrypts the answer, which comes back encrypted.
 */
public final class GtRASCryptoInterceptor extends RASCryptoInterceptor {

    public GtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey, true);
    }
}
