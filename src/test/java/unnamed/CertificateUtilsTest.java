/*
 * Tests the certificate helpers by parsing fixed base64 certificates with the platform X.509
 * factory and passing them to the chain, authority and signature checks. Two tests use the fixed
 * root and leaf pair through the certificate helper. The third builds a short-lived certificate at
 * run time whose RSA-signed body carries an EC key. That makes the signature check run where the
 * certificate's own signature algorithm and its key's algorithm differ.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A root CA and a leaf it signed (EC P-256, valid for a century), made with openssl for this test. */
@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    static final String ROOT = "MIIBhjCCASugAwIBAgIUZRuqablOqkPfvdSf2YVOV6KZzdswCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEUm9vdDAgFw0yNjEyMTkwMzIxNDVaGA8yMTI2MTEyNTAzMjE0NVowDzENMAsGA1UEAwwEUm9vdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABInrazx6zD6r+INeKqquA0ctUBnoxKgKSL0PYcV8yHgDHbgj21dVuHTPB7EdIHvoe7AUPdUm4mZA9e8F7wVGBc+jYzBhMB0GA1UdDgQWBBQEDXaiaYwR+/gDXbBGFO3n+FUpIjAfBgNVHSMEGDAWgBQEDXaiaYwR+/gDXbBGFO3n+FUpIjAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwICBDAKBggqhkjOPQQDAgNJADBGAiEAqaS3c9JVwKm+Eg7WppWm0k2+N9tDVh89KWK1oVnMyA8CIQDqdMoJM6SICyVTqP+odmzXkoywyhY2KVvprcsBfmj3NQ==";
    static final String LEAF = "MIIBGjCBwQIULJu8SVuvyiy4ytICbRxkbf7GsKAwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEUm9vdDAgFw0yNjEyMTkwMzIxNDVaGA8yMTI2MTEyNTAzMjE0NVowDzENMAsGA1UEAwwETGVhZjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFhBT7FgRwBw6PoPRkxaFXj83KV6ozaepEBTzJSd7Nag1Z7TtFDEOBRWx0A+Wb0Bgv+M6hUdHkxBMWIHE4/yhUAwCgYIKoZIzj0EAwIDSAAwRQIhAJpzVf4fcL4ghoIpI6cQ8XVo02mFGqXhE0UnQUu4NoQEAiAqRChgPKilMXXyJX4pTEJN5Fp2ePvd3H3Uw3lmiprBOw==";
    /** SHA256withECDSA signature of "hello" by the leaf's key. */
    static final String SIGNATURE = "MEQCIH5072Tf0uYBRn6Sf1FnYVHTDpVUc+n3Amz49B05iinuAiAg/Dl590HdNpfVi4p9xj9quBc3rgObhTCMlk5uL13KDw==";

    /**
     * The cast is needed because the factory returns a general Certificate. A string the factory
     * cannot parse makes it throw, which fails the calling test rather than yielding null.
     * Decoding here goes through Base64Decoder, while the signature at 56 uses the Android Base64
     * class.
     */
    static X509Certificate certificate(String base64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64Decoder.decode(base64)));
    }

    @Test
    public void chainIsTrustedOnlyWhenSignedByTheTrustedCertificate() throws Exception {
        X509Certificate root = certificate(ROOT);
        X509Certificate leaf = certificate(LEAF);
        // The first argument is the trusted certificate and the list is the chain to check.
        // Swapping the roles at 46 must fail because the leaf did not sign the root. An empty
        // chain at 47 must also fail rather than count as trusted by default.
        assertTrue(CertificateUtils.verifyChain(root, Collections.singletonList(leaf)));
        assertFalse(CertificateUtils.verifyChain(leaf, Collections.singletonList(root)));
        assertFalse(CertificateUtils.verifyChain(root, Collections.emptyList()));
        // The test expects the root to count as a certificate authority and the leaf not to.
        assertTrue(CertificateUtils.isCertificateAuthority(root));
        assertFalse(CertificateUtils.isCertificateAuthority(leaf));
    }

    @Test
    public void signatureIsCheckedWithTheCertificatesKey() throws Exception {
        X509Certificate leaf = certificate(LEAF);
        byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
        byte[] signature = Base64.decode(SIGNATURE, Base64.DEFAULT);
        // The signature at 34 is over "hello" with the leaf's key. Changing the data at 58,
        // checking with the root's key at 59 and passing an empty signature at 60 must each give
        // false rather than an exception.
        assertTrue(CertificateUtils.verifySignature(leaf, hello, signature));
        assertFalse(CertificateUtils.verifySignature(leaf, "hullo".getBytes(StandardCharsets.UTF_8), signature));
        assertFalse(CertificateUtils.verifySignature(certificate(ROOT), hello, signature));
        assertFalse(CertificateUtils.verifySignature(leaf, hello, new byte[0]));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void signatureOfAnEcKeyIssuedByAnRsaCaIsChecked() throws Exception {
        KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        KeyPair ec = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setSubjectDN(new X500Principal("CN=Leaf"));
        generator.setIssuerDN(new X500Principal("CN=Root"));
        // The validity runs from one minute back (60000 ms) to one hour ahead (3600000 ms), so the
        // certificate is current while the test runs.
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        generator.setPublicKey(ec.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        // The certificate is signed with the RSA key but carries the EC public key. The ECDSA
        // signature at 81 can only pass if verifySignature does not simply reuse the certificate's
        // own signature algorithm. The issuer name is not tied to any real certificate, because no
        // chain check is made here.
        X509Certificate leaf = generator.generate(rsa.getPrivate());
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(ec.getPrivate());
        byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
        signer.update(hello);
        assertTrue(CertificateUtils.verifySignature(leaf, hello, signer.sign()));
    }
}
