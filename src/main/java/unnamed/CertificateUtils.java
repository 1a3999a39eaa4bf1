package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {
  /**
   * Extracts the value of a given attribute from a subject or issuer string.
   *
   * @param name The subject or issuer string.
   * @param attribute The attribute to extract, e.g. CN, OU, O.
   * @return The attribute value, or null if not found.
   */
  public static String extractValue(String name, String attribute) {
    String attributeWithEquals = attribute + H1e7ab8b2._se_v1("").intern();
    String nameCaps = name.toUpperCase(Locale.getDefault());
    int i = nameCaps.indexOf(attributeWithEquals);
    if (i == -1) {
      return null;
    }
    int commaIndex = name.indexOf(H1e7ab8b2._se_v1("").intern(), i);
    if (commaIndex != -1) {
      return name.substring(i + attribute.length() + 1, commaIndex);
    } else {
      return name.substring(i + attribute.length() + 1);
    }
  }

  public static X509Certificate readAssetCertificate(Context applicationContext) {
    InputStream inputStream = null;
    X509Certificate certificate = null;
    final String COULD_NOT_CLOSE_INPUT_STREAM = H1e7ab8b2._se_v1("").intern();
    final String LOG_TAG = H1e7ab8b2._se_v1("").intern();
    try {
      inputStream = applicationContext.getResources().getAssets().open(H1e7ab8b2._se_v1("").intern());
      CertificateFactory cf = CertificateFactory.getInstance(H1e7ab8b2._se_v1("").intern());
      certificate = (X509Certificate) cf.generateCertificate(inputStream);
    } catch (Resources.NotFoundException e) {
      ErrorLogger.instance.warn(LOG_TAG, H1e7ab8b2._se_v1("").intern());
    } catch (IOException e) {
      ErrorLogger.instance.warn(LOG_TAG, H1e7ab8b2._se_v1("").intern());
    } catch (CertificateException e) {
      ErrorLogger.instance.warn(LOG_TAG, H1e7ab8b2._se_v1("").intern());
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          ErrorLogger.instance.warn(LOG_TAG, COULD_NOT_CLOSE_INPUT_STREAM);
        }
      }
    }

    return certificate;
  }

  /**
   * Decodes a base 64 encoded certificate.
   *
   * @param certificate Base 64 encoded certificate.
   * @return The certificate.
   */
  public static X509Certificate decodeCertificate(String certificate) {
    if (TextUtils.isEmpty(certificate)) {
      return null;
    }
    return parseCertificate(Base64Decoder.decode(certificate));
  }

  /**
   * Parses X.509 certificate bytes.
   *
   * @param certificate the byte[] to be interpreted as a X.509 certificate
   * @return a X.509 certificate if the input byte[] is in correct X.509 format, null otherwise.
   */
  public static X509Certificate parseCertificate(byte[] certificate) {
    if (certificate == null || certificate.length == 0) {
      return null;
    }
    try {
      CertificateFactory certificateFactory =
          CertificateFactory.getInstance(H1e7ab8b2._se_v1("").intern());
      Certificate parsedCertificate =
          certificateFactory.generateCertificate(new ByteArrayInputStream(certificate));
      if (parsedCertificate instanceof X509Certificate) {
        return (X509Certificate) parsedCertificate;
      }
    } catch (CertificateException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      ErrorLogger.instance.warn(H1e7ab8b2._se_v1("").intern(), message);
    }
    return null;
  }

  /**
   * Checks if the given certificate is a certificate authority (CA).
   *
   * Conditions:
   * 1. The certificate's basic constraints extension must indicate that it's a CA (pathLenConstraint != -1)
   * 2. The certificate's key usage must be set to allow for certificate signing (keyUsage[5] == true)
   *
   * @param certificate The X.509 certificate to be checked
   * @return True if the certificate is a valid CA, false otherwise
   */
  public static boolean isCertificateAuthority(final X509Certificate certificate) {
    if (certificate == null) {
      return false;
    }
    // Check if the BasicConstraints extension indicates that the certificate is a CA
    if (certificate.getBasicConstraints() == -1) {
      return false;
    }
    // Check if the KeyUsage extension allows for certificate signing (keyCertSign == true)
    boolean[] keyUsage = certificate.getKeyUsage();
    return keyUsage != null && keyUsage[5];
  }

  /**
   * Checks if the CommonName of the given certificate matches the given common name.
   *
   * @param certificate The certificate to be checked.
   * @param commonName The common name to be matched.
   * @return True if a common name exists in the certificate and matches the one passed, false
   *     otherwise.
   */
  public static boolean hasCommonName(X509Certificate certificate, String commonName) {
    return matchesSubjectField(certificate, H1e7ab8b2._se_v1("").intern(), commonName);
  }

  /**
   * Checks if the specified subject attribute of the given certificate matches the provided value.
   *
   * @param certificate The certificate to be checked.
   * @param fieldName The attribute to be checked.
   * @param value The value to be matched.
   * @return True if the specified subject attribute exists in the certificate and matches the provided value, false otherwise.
   */
  public static boolean matchesSubjectField(X509Certificate certificate,
                                      String fieldName,
                                      String value) {
    if (certificate == null || TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(value)) {
      return false;
    }

    String subjectField = extractValue(certificate.getSubjectDN().getName(), fieldName);
    return value.equals(subjectField);
  }

  /**
   * Verifies a certificate chain against the given trusted certificate.
   *
   * <p>The given certificate must be currently valid. Walking the chain from its last element to
   * its first, each certificate must be signed by the previously checked one (the last element by
   * {@code cert} itself) and be currently valid. All elements except the first must be CAs.
   *
   * @param cert The trusted certificate the chain starts from.
   * @param chain An ordered list of certificates, with the last one being signed by {@code cert}.
   * @return {@code true} if the chain is a valid chain, otherwise {@code false}.
   */
  public static boolean verifyChain(X509Certificate cert,
                                    List<X509Certificate> chain) {
    if (chain == null || chain.size() == 0) {
      return false;
    }
    final String LOG_TAG = H1e7ab8b2._se_v1("").intern();
    if (cert == null) {
      ErrorLogger.instance.warn(LOG_TAG, H1e7ab8b2._se_v1("").intern());
      return false;
    }

    try {
      cert.checkValidity();
    } catch (CertificateExpiredException | CertificateNotYetValidException e) {
      ErrorLogger.instance.warn(LOG_TAG, H1e7ab8b2._se_v1("").intern() + e.getMessage());
      return false;
    }

    PublicKey publicKey = cert.getPublicKey();
    for (int i = chain.size() - 1; i >= 0; i--) {
      X509Certificate cur = chain.get(i);
      if (cur == null) {
        return false;
      }
      try {
        cur.verify(publicKey);
        cur.checkValidity();
        publicKey = cur.getPublicKey();
      } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException
               | NoSuchProviderException | SignatureException e) {
        ErrorLogger.instance.warn(LOG_TAG, H1e7ab8b2._se_v1("").intern() + e.getMessage());
        return false;
      }
    }

    return areIntermediatesCa(chain);
  }

  /**
   * Verifies if the provided data signature matches the signature computed using the public key of
   * the given certificate and the data.
   *
   * <p>This function uses the public key of the certificate to compute and compare the signature
   * of the data with the provided signature. If the two match, it returns true.
   *
   * @param certificate The certificate for which the public key is used.
   * @param signature The provided signature to be verified against the computed signature.
   * @param data The data for which the signature is to be verified.
   * @return {@code true} if the provided signature matches the computed signature, otherwise
   *     {@code false}.
   */
  public static boolean verifySignature(X509Certificate certificate, 
                                        byte[] data,
                                        byte[] signature) {
    final String LOG_TAG = H1e7ab8b2._se_v1("").intern();
    if (certificate == null || data == null || signature == null || signature.length == 0) {
      final String message = H1e7ab8b2._se_v1("").intern();
      ErrorLogger.instance.info(LOG_TAG, message);
      return false;
    }
    try {
      // getSigAlgName() is the issuer's algorithm: keep its digest, but verify with this certificate's own key type
      String algorithm = certificate.getSigAlgName();
      String keyType = "EC".equals(certificate.getPublicKey().getAlgorithm()) ? "ECDSA" : certificate.getPublicKey().getAlgorithm();
      int with = algorithm.toUpperCase(Locale.ROOT).indexOf("WITH");
      if (with != -1 && !algorithm.regionMatches(true, with + 4, keyType, 0, keyType.length())) {
        algorithm = algorithm.substring(0, with + 4) + keyType;
      }
      Signature sig = Signature.getInstance(algorithm);
      sig.initVerify(certificate.getPublicKey());
      sig.update(data);
      return sig.verify(signature);
    } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
      final String message = H1e7ab8b2._se_v1("").intern();
      ErrorLogger.instance.error(LOG_TAG, message, e);
      return false;
    }
  }

  public static boolean areIntermediatesCa(List<X509Certificate> chain) {
    for (int i = 1; i < chain.size(); i++) {
      if (!isCertificateAuthority(chain.get(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Parses a certificate chain in JSON format and creates an ordered list of {@link X509Certificate} objects.
   *
   * @param chain The certificate chain in JSON format, where the certificates are base 64 encoded.
   *              Example: {@code ["base64_leaf_cert", "base64_intermediate_cert1", "base64_root_cert"]}
   * @return An ordered list of {@link X509Certificate} objects representing the certificate chain.
   *         Certificates that cannot be decoded are skipped; the list is empty if the input cannot
   *         be parsed or holds fewer than two entries.
   */
  public static List<X509Certificate> parseChain(final String chain) {
    List<String> parsedCertChain = parseCertificateStrings(chain);
    return buildChain(parsedCertChain);
  }

  /**
   * Constructs a certificate chain based on the given X509 certificate base64 strings.
   *
   * @param certDataChain list of {@link String} representing certificate chain.
   * @return A list of {@link X509Certificate} objects representing the certificate chain.
   */
  public static List<X509Certificate> buildChain(List<String> certDataChain) {
    List<X509Certificate> chain;
    final String  TAG = H1e7ab8b2._se_v1("").intern();
    if (certDataChain == null) {
      ErrorLogger.instance.info(TAG, H1e7ab8b2._se_v1("").intern());
      chain = new ArrayList<>();
      return chain;
    }

    chain = new ArrayList<X509Certificate>(certDataChain.size());
    for (String certBase64String :certDataChain) {
      X509Certificate certificate = decodeCertificate(certBase64String);
      if (certificate == null) {
        ErrorLogger.instance.warn(TAG, H1e7ab8b2._se_v1("").intern());
      } else {
        chain.add(certificate);
      }
    }
    return chain;
  }

  /**
   * Checks if a further subject attribute of the given certificate matches the given value.
   *
   * @param certificate The certificate to be checked.
   * @param commonName The value to be matched.
   * @return True if the attribute exists in the certificate and matches the one passed, false
   *     otherwise.
   */
  public static boolean matchesSubjectAttribute(X509Certificate certificate, String commonName) {
    return matchesSubjectField(certificate, H1e7ab8b2._se_v1("").intern(), commonName);
  }

  public static List<String> parseCertificateStrings(String certificateDataJson) {
    try {
      final JSONArray certChainJson = new JSONArray(certificateDataJson);
      if (certChainJson.length() <= 1) {
        return Collections.emptyList();
      } else {
        List<String> parsedCertStrings = new ArrayList<>(certChainJson.length());
        for (int i = 0; i < certChainJson.length(); i++) {
          parsedCertStrings.add(certChainJson.getString(i));
        }
        return parsedCertStrings;
      }
    } catch (JSONException e) {
      String message = H1e7ab8b2._se_v1("").intern() + e.getMessage();
      ErrorLogger.instance.warn(H1e7ab8b2._se_v1("").intern(), message);
    }

    return Collections.emptyList();
  }
}
