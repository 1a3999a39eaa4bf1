/*
 * Builds the TLS pieces used by HttpsConnections: a socket factory whose trust manager is loaded
 * from a certificate bundled in the app's assets, and a hostname verifier.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CompositeTrustManager;
import unnamed.SecureHostnameVerifier;
import unnamed.TlsSocketFactory;

public class SslHelper {
    public static SSLSocketFactory createSocketFactory(Context context) {
        // Any failure to read the asset or set up TLS is rethrown as an AssertionError carrying
        // the cause, so callers see an Error instead of a checked exception.
        try {
            AssetManager assets = context.getAssets();
            String cert = H1e7ab8b2._se_v1("").intern();
            InputStream in = assets.open(cert);
            CompositeTrustManager trustManager = new CompositeTrustManager(in, "");
            return new TlsSocketFactory(trustManager);
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new SecureHostnameVerifier();
    }
}
