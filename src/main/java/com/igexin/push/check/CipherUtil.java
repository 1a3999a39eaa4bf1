package com.igexin.push.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.crypto.Rc4;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CipherUtil {

    public static final String DEFAULT_VALUE = "";
    private static final String PLACEHOLDER = "";

    private static byte hexCharToByte(char paramChar) {
        return (byte) StringDecoder._se_v1("").intern().indexOf(paramChar);
    }

    private static String generateKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator localKeyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        localKeyGenerator.init(128);
        SecretKey localSecretKey = localKeyGenerator.generateKey();
        return bytesToHex(localSecretKey.getEncoded());
    }

    public static String bytesToHex(byte[] paramArrayOfByte) {
        StringBuilder localStringBuilder = new StringBuilder("");
        if ((paramArrayOfByte == null) || (paramArrayOfByte.length <= 0)) {
            return null;
        }
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            String str = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
            if (str.length() < 2) {
                localStringBuilder.append(0);
            }
            localStringBuilder.append(str);
        }
        return localStringBuilder.toString();
    }

    // Cuts the file down to a multiple of 16 bytes
    private static void trimToBlockSize(RandomAccessFile paramRandomAccessFile) throws IOException {
        long l = (int) (paramRandomAccessFile.length() % 16L);
        if ((l < 16L) && (l > 0L)) {
            paramRandomAccessFile.setLength(paramRandomAccessFile.length() - l);
        }
    }

    private static byte[] rsaEncrypt(String paramString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] arrayOfByte1 = Base64.decode(StringDecoder._se_v1("").intern(), 0);
        KeyFactory localKeyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
        RSAPublicKey localRSAPublicKey = (RSAPublicKey) localKeyFactory.generatePublic(new X509EncodedKeySpec(arrayOfByte1));
        Cipher localCipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        localCipher.init(1, localRSAPublicKey);
        byte[] arrayOfByte2 = localCipher.doFinal(paramString.getBytes(StringDecoder._se_v1("").intern()));
        bytesToHex(arrayOfByte2);
        return arrayOfByte2;
    }

    private static RSAPublicKey loadRsaPublicKey(String paramString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] arrayOfByte = Base64.decode(paramString, 0);
        KeyFactory localKeyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
        return (RSAPublicKey) localKeyFactory.generatePublic(new X509EncodedKeySpec(arrayOfByte));
    }

    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        KeyGenerator localKeyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        localKeyGenerator.init(128);
        SecretKey localSecretKey = localKeyGenerator.generateKey();
        PushConfig.cipherKey = localSecretKey.getEncoded();
        Context localContext = PushConfig.appContext;
        String str1 = bytesToHex(CryptoHelper.encryptDefault(PushConfig.cipherKey));
        String str2 = StringDecoder._se_v1("").intern();
        SharedPrefs.put(localContext, str2, str1);
        SharedPrefs.get(PushConfig.appContext, str2, "");
    }

    // Loads the stored key once and decrypts it
    private static byte[] getStoredKey() {
        if (PushConfig.cipherKey == null) {
            String str = (String) SharedPrefs.get(PushConfig.appContext, StringDecoder._se_v1("").intern(), "");
            if (!TextUtils.isEmpty(str)) {
                byte[] arrayOfByte = hexToBytes(str);
                PushConfig.cipherKey = Rc4.applyRc4(arrayOfByte, PushConfig.storageKey);
                return PushConfig.cipherKey;
            }
            return null;
        }
        return PushConfig.cipherKey;
    }

    private static byte[] hexToBytes(String paramString) {
        if ((paramString == null) || (paramString.equals(""))) {
            return null;
        }
        String str = paramString.toUpperCase();
        int i = str.length() / 2;
        char[] arrayOfChar = str.toCharArray();
        byte[] arrayOfByte = new byte[i];
        for (int j = 0; j < i; j++) {
            int k = j * 2;
            String digits = StringDecoder._se_v1("").intern();
            int high = (byte) digits.indexOf(arrayOfChar[k]) << 4;
            arrayOfByte[j] = (byte) ((byte) digits.indexOf(arrayOfChar[k + 1]) | high);
        }
        return arrayOfByte;
    }
}
