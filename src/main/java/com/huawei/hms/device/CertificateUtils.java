/*
 * Loads, parses and checks X.509 certificates: one from a keystore bundled in the app's assets,
 * others from Base64 text or a JSON array of Base64 strings. A chain parsed from JSON is checked
 * against a root certificate link by link. A certificate's public key verifies signatures over
 * strings or bytes, and subject fields are matched by reading a value out of the subject name.
 * Failures are logged and returned as null, false or an empty list rather than thrown.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {
  public static X509Certificate loadCertificate(Context context) {
    return loadCertificate(context, H1e7ab8b2._se_v1("").intern());
  }

  /**
   * Empty text, bad Base64 and unparsable bytes all give null. The Base64 error is handled here
   * and the certificate error in parseCertificate.
   */
  public static X509Certificate decodeCertificate(String encoded) {
    if (TextUtils.isEmpty(encoded)) {
      return null;
    } else {
      try {
        byte[] data = Base64.decode(encoded);
        return parseCertificate(data);
      } catch (IllegalArgumentException e) {
        String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
        HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
        return null;
      }
    }
  }

  public static X509Certificate parseCertificate(byte[] data) {
    X509Certificate certificate;
    try {
      CertificateFactory factory = CertificateFactory.getInstance(H1e7ab8b2._se_v1("").intern());
      ByteArrayInputStream input = new ByteArrayInputStream(data);
      certificate = (X509Certificate)factory.generateCertificate(input);
    } catch (CertificateException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
      return null;
    }

    return certificate;
  }

  public static boolean a(X509Certificate certificate, String expected) {
    return matchesSubjectField(certificate, H1e7ab8b2._se_v1("").intern(), expected);
  }

  // Compares the value stored under key in the subject name with the expected value.
  public static boolean matchesSubjectField(X509Certificate certificate, String key, String expected) {
    // A null certificate, an empty key or an empty expected value gives false. So does a key
    // absent from the subject, since extractValue then returns null.
    if (certificate == null) {
      return false;
    } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(expected)) {
      String subject = certificate.getSubjectDN().getName();
      String actual = extractValue(subject, key);
      return expected.equals(actual);
    } else {
      return false;
    }
  }

  public static boolean b(X509Certificate certificate, String expected) {
    return matchesSubjectField(certificate, H1e7ab8b2._se_v1("").intern(), expected);
  }

  // Finds the key case-insensitively and returns its value in the original case.
  public static String extractValue(String name, String key) {
    String keySuffix = H1e7ab8b2._se_v1("").intern();
    String endMarker = H1e7ab8b2._se_v1("").intern();
    // Only the name is upper-cased, so the key must be passed in upper case to be found.
    int start = name.toUpperCase(Locale.getDefault()).indexOf(key + keySuffix);
    if (-1 == start) {
      return null;
    } else {
      int end = name.indexOf(endMarker, start);
      // The value is taken to start one character after the key. A key of length 2 found at index
      // 10 gives a value from index 13 up to the end marker, or to the end of the name when no
      // marker follows.
      int valueStart = start + key.length() + 1;
      return -1 != end ? name.substring(valueStart, end) : name.substring(valueStart);
    }
  }

  /**
   * Loads the keystore file from assets and returns the certificate under alias only when it is
   * X.509 and currently valid. A null context, an empty or missing alias, a non-X.509 entry, an
   * invalid date or any load error gives null. The asset stream is closed on every path.
   */
  public static X509Certificate loadCertificate(Context context, String alias) {
    String tag = H1e7ab8b2._se_v1("").intern();
    if (context != null && !TextUtils.isEmpty(alias)) {
      KeyStore keyStore = null;
      InputStream stream = null;

      X509Certificate result;
      try {
        keyStore = KeyStore.getInstance(H1e7ab8b2._se_v1("").intern());
        stream = context.getAssets().open(H1e7ab8b2._se_v1("").intern());
        keyStore.load(stream, "".toCharArray());
        if (!keyStore.containsAlias(alias)) {
          String message = H1e7ab8b2._se_v1("").intern() + alias;
          HMSLog.e(tag, message);
          return null;
        }

        Certificate entry = keyStore.getCertificate(alias);
        if (!(entry instanceof X509Certificate)) {
          return null;
        }

        X509Certificate certificate = (X509Certificate)entry;
        // checkValidity throws a CertificateException subtype when the current time is outside the
        // validity period, and the catch below turns that into null.
        certificate.checkValidity();
        result = certificate;
      } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
        String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
        HMSLog.e(tag, message);
        return null;
      } finally {
        IOUtils.closeQuietly(stream);
      }

      return result;
    } else {
      HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
      return null;
    }
  }

  public static boolean verifySignature(X509Certificate certificate, String data, String signature) {
    boolean verified = false;

    try {
      // The string is encoded to bytes and the signature Base64-decoded before the byte overload
      // checks them; an error in either step gives false.
      byte[] dataBytes = data.getBytes(H1e7ab8b2._se_v1("").intern());
      byte[] signatureBytes = Base64.decode(signature);
      verified = verifySignature(certificate, dataBytes, signatureBytes);
    } catch (IllegalArgumentException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
    } catch (UnsupportedEncodingException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
    }

    return verified;
  }

  public static boolean verifySignature(X509Certificate certificate, byte[] data, byte[] signature) {
    boolean verified;
    try {
      // getSigAlgName() is the issuer's algorithm: keep its digest, but verify with this certificate's own key type
      String algorithm = certificate.getSigAlgName();
      String keyType = "EC".equals(certificate.getPublicKey().getAlgorithm()) ? "ECDSA" : certificate.getPublicKey().getAlgorithm();
      int with = algorithm.toUpperCase(Locale.ROOT).indexOf("WITH");
      // For example, a certificate signed "SHA256withRSA" that carries an EC key gives keyType
      // "ECDSA". "RSA" does not match after "WITH", so the algorithm becomes "SHA256withECDSA". A
      // name without "WITH" is used unchanged.
      if (with != -1 && !algorithm.regionMatches(true, with + 4, keyType, 0, keyType.length())) {
        algorithm = algorithm.substring(0, with + 4) + keyType;
      }
      Signature verifier = Signature.getInstance(algorithm);
      PublicKey publicKey = certificate.getPublicKey();
      verifier.initVerify(publicKey);
      verifier.update(data);
      // A signature that does not match returns false without an exception.
      verified = verifier.verify(signature);
    } catch (NoSuchAlgorithmException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
      return false;
    } catch (SignatureException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
      verified = false;
    } catch (InvalidKeyException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
      return false;
    }

    return verified;
  }

  // Arrays with fewer than two entries give an empty list.
  public static List<String> parseCertificateStrings(String json) {
    List<String> result;

    try {
      JSONArray array = new JSONArray(json);
      // A JSON array of 0 or 1 entries gives an empty list, as does text that does not parse as a
      // JSON array.
      if (array.length() <= 1) {
        result = Collections.emptyList();
        return result;
      }

      List<String> items = new ArrayList<>(array.length());

      for(int index = 0; index < array.length(); ++index) {
        String item = array.getString(index);
        items.add(item);
      }

      result = items;
    } catch (JSONException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      HMSLog.e(H1e7ab8b2._se_v1("").intern(), message);
      result = Collections.emptyList();
    }

    return result;
  }

  public static List<X509Certificate> parseChain(String json) {
    List<String> encodedList = parseCertificateStrings(json);
    return buildChain(encodedList);
  }

  public static List<X509Certificate> buildChain(List<String> encodedList) {
    // An entry that fails to decode is kept as a null element, so the list has one element per
    // string and verifyChain rejects it at that element.
    List<X509Certificate> certificates = new ArrayList<>(encodedList.size());
    Iterator<String> iterator = encodedList.iterator();

    while(iterator.hasNext()) {
      String encoded = iterator.next();
      X509Certificate certificate = decodeCertificate(encoded);
      certificates.add(certificate);
    }

    return certificates;
  }

  // Each certificate must be valid and signed by the key of the one before it.
  public static boolean verifyChain(X509Certificate rootCertificate, List<X509Certificate> chain) {
    // A null or empty chain, or a null root, gives false. The first certificate is checked against
    // the root's key and each later one against the key of the one before it, so the list runs
    // from the root's child onward. Every certificate except the last must then be a CA.
    if (chain != null && 0 != chain.size()) {
      String tag = H1e7ab8b2._se_v1("").intern();
      if (null == rootCertificate) {
        HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
        return false;
      } else {
        PublicKey publicKey = rootCertificate.getPublicKey();
        Iterator<X509Certificate> iterator = chain.iterator();

        while(true) {
          if (!iterator.hasNext()) {
            return areIntermediatesCa(chain);
          }

          X509Certificate certificate = iterator.next();
          if (null == certificate) {
            return false;
          }

          try {
            // Expiry, a bad signature, an unknown algorithm or provider, or an unusable key each
            // end the check with false.
            certificate.checkValidity();
            certificate.verify(publicKey);
            publicKey = certificate.getPublicKey();
          } catch (NoSuchProviderException e) {
            String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return false;
          } catch (InvalidKeyException e) {
            String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return false;
          } catch (SignatureException e) {
            String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return false;
          } catch (NoSuchAlgorithmException e) {
            String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return false;
          } catch (CertificateException e) {
            String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
            HMSLog.e(tag, message);
            return false;
          }
        }
      }
    } else {
      return false;
    }
  }

  // Every certificate except the last must be a CA.
  public static boolean areIntermediatesCa(List<X509Certificate> chain) {
    // With one certificate the loop does not run and the result is true.
    for(int index = 0; index < chain.size() - 1; ++index) {
      X509Certificate certificate = chain.get(index);
      boolean isCa = isCertificateAuthority(certificate);
      if (!isCa) {
        return false;
      }
    }

    return true;
  }

  // A CA certificate with the certificate-signing key usage bit set.
  public static boolean isCertificateAuthority(X509Certificate certificate) {
    if (certificate == null) {
      return false;
    } else {
      // getBasicConstraints returns -1 for a certificate that is not a CA.
      int pathLength = certificate.getBasicConstraints();
      if (-1 == pathLength) {
        return false;
      } else {
        boolean[] keyUsage = certificate.getKeyUsage();
        // Key usage index 5 is keyCertSign; a certificate without the key-usage extension gives
        // null here and counts as not a CA.
        boolean canSign = keyUsage != null && 5 < keyUsage.length && keyUsage[5];
        return canSign;
      }
    }
  }
}
