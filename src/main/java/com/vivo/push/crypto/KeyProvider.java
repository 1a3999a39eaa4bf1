package com.vivo.push.crypto;

/**
 * A holder of a key kept in the platform KeyStore.
 */
public interface KeyProvider {
}
