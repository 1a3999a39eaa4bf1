/*
 * Checks that CertificateUtils.verifyChain accepts a chain whose certificates are each signed by
 * the key of the one before them, starting from the given root, and rejects chains where a
 * signature does not match or where an inner certificate lacks the CA basic constraint or the
 * certificate-signing key usage. keys() makes a fresh EC pair per call, and cert() signs one
 * pair's public key with another pair's private key. Which pairs are passed, not the names,
 * decides who signed what. Each test builds its own certificates in memory, so no state passes
 * between tests.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateListTest {
    /**
     * Every call returns a new random 256-bit EC pair, so a certificate signed with one pair never
     * verifies under another.
     */
    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /**
     * All certificates share serial number 1 and the issuer name "CN=issuer", so only the
     * signature links a certificate to its issuer.
     */
    @SuppressWarnings("deprecation")
    private static X509Certificate cert(String name, KeyPair subject, KeyPair issuer, boolean ca) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setSubjectDN(new X500Principal("CN=" + name));
        generator.setIssuerDN(new X500Principal("CN=issuer"));
        // Valid from one minute before to one hour after creation, which brackets the test's run
        // time.
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        generator.setPublicKey(subject.getPublic());
        generator.setSignatureAlgorithm("SHA256withECDSA");
        // A CA gets both critical extensions; caWithoutKeyUsageDoesNotHoldTheChain drops the key
        // usage alone to show that both are required.
        if (ca) {
            generator.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            generator.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign));
        }
        // Passing the same pair as subject and issuer yields a self-signed root.
        return generator.generate(issuer.getPrivate());
    }

    @Test
    public void chainHoldsWhenEachIsSignedByTheOneBeforeAndAllButTheLastAreCas() throws Exception {
        KeyPair root = keys();
        KeyPair intermediate = keys();
        KeyPair leaf = keys();
        // Root signs itself, the CA key is signed by root, and the leaf is signed by the CA key.
        X509Certificate rootCert = cert("root", root, root, true);
        X509Certificate caCert = cert("ca", intermediate, root, true);
        X509Certificate leafCert = cert("leaf", leaf, intermediate, false);
        // The list leaves out the root and runs from the certificate under the root down to the
        // leaf.
        assertTrue(CertificateUtils.verifyChain(rootCert, Arrays.asList(caCert, leafCert)));
        // The leaf was signed by the intermediate key, not the root, so the signature check fails.
        assertFalse(CertificateUtils.verifyChain(rootCert, Arrays.asList(leafCert)));
        // Same key and signer as the accepted CA but with no CA extensions, so correct signatures
        // alone do not hold the chain.
        assertFalse(CertificateUtils.verifyChain(rootCert, Arrays.asList(cert("ca", intermediate, root, false), leafCert)));

        // the list needs two entries; its certificates' type name is hidden, so none is parsed from it
        assertEquals(Arrays.asList("x", "y"), CertificateUtils.parseCertificateStrings("[\"x\",\"y\"]"));
        assertTrue(CertificateUtils.parseCertificateStrings("[\"x\"]").isEmpty());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void caWithoutKeyUsageDoesNotHoldTheChain() throws Exception {
        KeyPair root = keys();
        KeyPair intermediate = keys();
        // Built by hand like cert(..., true), except that only basic constraints is added and key
        // usage is left out.
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setSubjectDN(new X500Principal("CN=ca"));
        generator.setIssuerDN(new X500Principal("CN=issuer"));
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        generator.setPublicKey(intermediate.getPublic());
        generator.setSignatureAlgorithm("SHA256withECDSA");
        generator.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        X509Certificate caCert = generator.generate(root.getPrivate());
        X509Certificate leafCert = cert("leaf", keys(), intermediate, false);
        // A fresh root certificate on the same root pair is enough, because only the root's public
        // key is used to check the CA's signature.
        assertFalse(CertificateUtils.verifyChain(cert("root", root, root, true), Arrays.asList(caCert, leafCert)));
    }
}
