/*
 * Contract for signing text, exposing the public key, and checking a signature over raw bytes
 * against a given key.
 */
package com.vivo.push.crypto;

import java.security.PublicKey;

/**
 * 签名与验签.
 */
public interface Signer {
    String sign(String input);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey publicKey, byte[] signature);
}
