package com.getui.gtc.base.http.crypt;

/**
 * Encrypts and signs the request; the answer comes back as plain text and is passed on as it is.
 */
public final class PtRASCryptoInterceptor extends RASCryptoInterceptor {

    public PtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey, false);
    }
}
