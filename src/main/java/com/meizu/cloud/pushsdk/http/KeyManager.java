/*
 * Keeps a symmetric key, generated by KeyGenerator at 128 bits, together with a copy of it
 * encrypted under a server-supplied public key, and uses the key to encrypt caller data.
 * initialize builds the single instance. It reloads both keys from a private SharedPreferences
 * file. When the plain key is missing, it reads the public key from a second preferences handle,
 * downloading it over HTTP first if none is stored, then generates and wraps a new key. encrypt,
 * getEncodedEncryptedKey and the cachedValue accessors then read the fields set up there, and
 * getInstance requires initialize to have run first.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Each key is held as raw bytes plus a Base64 form, and the persisted copies live in prefs as
 * strings.
 */
public class KeyManager {
    /**
     * Set once by initialize under lock, where the outer null check skips locking after the first
     * call.
     */
    private static KeyManager instance;
    private static final Object lock = new Object();

    /**
     * Base64 (NO_WRAP) bytes of aesKey, the form written to prefs; a 128-bit key's 16 raw bytes
     * become 24 Base64 characters.
     */
    private byte[] encodedKey;
    /**
     * Base64 form of encryptedKey, handed out as is by getEncodedEncryptedKey.
     */
    private byte[] encodedEncryptedKey;

    private byte[] aesKey;
    /**
     * aesKey encrypted with publicKey; stays null if no public key could be obtained.
     */
    private byte[] encryptedKey;
    /**
     * Raw bytes of a string kept in prefs, set by setCachedValue or reloaded at start; the crypto
     * code does not use it.
     */
    private byte[] cachedValue;

    private final SharedPreferences prefs;
    /**
     * loadPublicKey reads the public key from this handle and fetchKey writes it here.
     */
    private final SharedPreferences remotePrefs;

    private long lastTime = 0L;

    /**
     * Only assigned in the constructor; encryptAesKey needs it non-null.
     */
    private PublicKey publicKey;

    private KeyManager(Context context) {
        prefs = context.getSharedPreferences(
            H1e7ab8b2._se_v1("").intern(), Context.MODE_PRIVATE);
        remotePrefs = context.getSharedPreferences(
            H1e7ab8b2._se_v1("").intern(), Context.MODE_PRIVATE);

        Integer.parseInt(prefs.getString(
            H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()));
        prefs.getLong(
            H1e7ab8b2._se_v1("").intern(), 0L);

        // Must run first, because the branches below decide what to rebuild from the fields it
        // filled.
        loadStoredKeys();
        // No stored AES key: generate one once the server's public key is available
        if (aesKey == null || aesKey.length == 0) {
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                initKeys();
            } else {
                // Wipes every entry in prefs, but fields already filled by loadStoredKeys, such as
                // cachedValue, stay in memory.
                prefs.edit().clear().apply();
                try {
                    // Runs the network request on the constructing thread; an IOException here is
                    // caught below and leaves aesKey null, so encrypt then returns null.
                    fetchKey();
                    publicKey = loadPublicKey(context);
                    if (publicKey != null) {
                        initKeys();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The plain key exists but its wrapped copy does not, so the stored key is rewrapped
            // rather than replaced.
            if (encryptedKey == null || encryptedKey.length == 0) {
                publicKey = loadPublicKey(context);
                if (publicKey != null) {
                    encryptAesKey();
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until initialize has built the instance, so initialize must be
     * called first.
     */
    public static KeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                H1e7ab8b2._se_v1("").intern());
        }
        return instance;
    }

    public static void initialize(final Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new KeyManager(context);
                }
            }
        }
    }

    /**
     * Returns null when the stored string is empty or when the key factory rejects the algorithm
     * or the decoded bytes.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(H1e7ab8b2._se_v1("").intern());
        String cachedKey = remotePrefs.getString(H1e7ab8b2._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(cachedKey)) {
            try {
                byte[] decodedKey = Base64.decode(cachedKey, Base64.NO_WRAP);
                KeyFactory keyFactory = KeyFactory.getInstance(H1e7ab8b2._se_v1("").intern());
                // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding.
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
                return keyFactory.generatePublic(x509KeySpec);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void logDebug(String message) {
        DebugLogger.d(H1e7ab8b2._se_v1("").intern(), message);
    }

    private void logError(String message) {
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), message);
    }

    /**
     * Returns without any request if the URL string is malformed; otherwise an IOException from
     * connecting or reading escapes to the caller.
     */
    private void fetchKey() throws IOException {
        URL url;
        try {
            url = new URL(H1e7ab8b2._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);

        try {
            conn.setRequestMethod(H1e7ab8b2._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        conn.setRequestProperty(H1e7ab8b2._se_v1("").intern(),H1e7ab8b2._se_v1("").intern());
        InputStream in = null;
        try {
            // getResponseCode sends the request, and for an error status getInputStream then
            // throws IOException, skipping the parse.
            int responseCode = conn.getResponseCode();
            logDebug(H1e7ab8b2._se_v1("").intern() + responseCode);
            in = conn.getInputStream();
            if (in != null) {
                String response = readStream(in);
                logDebug(H1e7ab8b2._se_v1("").intern() + response);
                // readStream returns null on a read failure, which isEmpty also treats as empty.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt(H1e7ab8b2._se_v1("").intern());
                        // The status inside the JSON body is checked separately from the HTTP
                        // status, and any value other than 200 stores nothing.
                        if (code == HttpURLConnection.HTTP_OK) {
                            String key = jsonObject.getString(H1e7ab8b2._se_v1("").intern());
                            // apply writes to disk asynchronously but updates the in-memory
                            // preferences at once, so the constructor's immediate loadPublicKey
                            // call sees the new value.
                            SharedPreferences.Editor editor = remotePrefs.edit();
                            editor.putString(H1e7ab8b2._se_v1("").intern(), key);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        // Malformed JSON or missing fields end up here and are only logged,
                        // leaving remotePrefs unchanged.
                        logError(H1e7ab8b2._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            // Closing and disconnect run whether parsing succeeded or an exception is propagating.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            conn.disconnect();
        }
    }

    private String readStream(InputStream in) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            // Copies one byte at a time until read returns -1; toString then decodes with the
            // platform default charset.
            int i = in.read();
            while (i != -1) {
                bo.write(i);
                i = in.read();
            }
            return bo.toString();
        } catch (IOException e) {
            // A read failure yields null instead of a partial string.
            return null;
        } finally {
            try {
                bo.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Fills cachedValue, encryptedKey and aesKey from prefs, and each stays null when its stored
     * string is empty.
     */
    private void loadStoredKeys() {
        logDebug(H1e7ab8b2._se_v1("").intern());
        String keyStr = prefs.getString(H1e7ab8b2._se_v1("").intern(), "");
        logDebug(H1e7ab8b2._se_v1("").intern() + keyStr);
        if (!TextUtils.isEmpty(keyStr)) {
            cachedValue = keyStr.getBytes();
        }

        keyStr = prefs.getString(H1e7ab8b2._se_v1("").intern(), "");
        logDebug(H1e7ab8b2._se_v1("").intern() + keyStr);
        if (!TextUtils.isEmpty(keyStr)) {
            encodedEncryptedKey = keyStr.getBytes();
            // Stored values are Base64 NO_WRAP text decoded back to raw bytes, while
            // encodedEncryptedKey keeps the text form for getEncodedEncryptedKey.
            encryptedKey = Base64.decode(encodedEncryptedKey, Base64.NO_WRAP);
        }

        keyStr = prefs.getString(H1e7ab8b2._se_v1("").intern(), "");
        logDebug(H1e7ab8b2._se_v1("").intern());
        if (!TextUtils.isEmpty(keyStr)) {
            encodedKey = keyStr.getBytes();
            aesKey = Base64.decode(encodedKey, Base64.NO_WRAP);
            logDebug(H1e7ab8b2._se_v1("").intern());
        }
    }

    /**
     * Order matters: encryptAesKey wraps whatever aesKey holds, so the key must be generated
     * first.
     */
    private void initKeys() {
        generateAesKey();
        encryptAesKey();
    }

    private void generateAesKey() {
        KeyGenerator keygen;
        SecretKey aesKeySpec;

        try {
            keygen = KeyGenerator.getInstance(H1e7ab8b2._se_v1("").intern());
            // 128 bits gives a 16-byte key, which encrypt also passes as its 16-byte IV.
            keygen.init(128);
            aesKeySpec = keygen.generateKey();
            aesKey = aesKeySpec.getEncoded();
            encodedKey = Base64.encode(aesKey, Base64.NO_WRAP);
            logDebug(H1e7ab8b2._se_v1("").intern());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(H1e7ab8b2._se_v1("").intern(), new String(encodedKey));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Encrypts the AES key with the server's public key and stores the result
    private void encryptAesKey() {
        Cipher aesKeyCipher;
        try {
            aesKeyCipher = Cipher.getInstance(H1e7ab8b2._se_v1("").intern());
            // Each caller checks that publicKey is non-null before reaching this.
            aesKeyCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // If this or an earlier step throws a caught exception, encryptedKey keeps its
            // previous value and nothing is stored.
            encryptedKey = aesKeyCipher.doFinal(aesKey);
            encodedEncryptedKey = Base64.encode(encryptedKey, Base64.NO_WRAP);
            logDebug(H1e7ab8b2._se_v1("").intern() + new String(encodedEncryptedKey));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(H1e7ab8b2._se_v1("").intern(), new String(encodedEncryptedKey));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites both the in-memory bytes and the stored string, and a null value throws
     * NullPointerException before anything is stored.
     */
    public void setCachedValue(String value) {
        cachedValue = value.getBytes();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(H1e7ab8b2._se_v1("").intern(), new String(cachedValue));
        editor.apply();
    }

    public byte[] encrypt(byte[] plainData) {
        // Returns null without encrypting when no key exists, for example when no public key was
        // ever obtained.
        if (aesKey == null || aesKey.length == 0) {
            logError(H1e7ab8b2._se_v1("").intern());
            return null;
        }

        // Null and zero-length input are both refused with null.
        if (plainData == null || plainData.length == 0) {
            logError(H1e7ab8b2._se_v1("").intern());
            return null;
        }

        logDebug(H1e7ab8b2._se_v1("").intern() +
                new String(Base64.encode(plainData, Base64.NO_WRAP)));
        logDebug(H1e7ab8b2._se_v1("").intern());

        Cipher dataCipher;
        try {
            // A new Cipher is created on each call, so no cipher state is shared between calls.
            dataCipher = Cipher.getInstance(
                H1e7ab8b2._se_v1("").intern());

            // The AES key also serves as the IV
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(aesKey);
            SecretKeySpec aesKeySpec = new SecretKeySpec(
                aesKey, H1e7ab8b2._se_v1("").intern());
            dataCipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, ivSpec);
            byte[] encryptData = dataCipher.doFinal(plainData);
            logDebug(H1e7ab8b2._se_v1("").intern()
                    + new String(Base64.encode(encryptData, Base64.NO_WRAP)));

            logDebug(H1e7ab8b2._se_v1("").intern());
            return encryptData;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Reached only after a caught crypto failure, so callers get null, the same as for refused
        // input.
        return null;
    }

    public byte[] getEncodedEncryptedKey() {
        // Returns the field's own array, not a copy, or null when no wrapped key exists.
        return encodedEncryptedKey;
    }

    /**
     * Returns the field's own array, or null if nothing was stored or set.
     */
    public byte[] getCachedValue() {return cachedValue;}
}
