package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * CompositeTrustManager
 * <p/>
 * This class iterates through a list of trust managers and trusts the certificate chain
 * if one of the trust mangers trusts it.
 * <p/>
 */
public class CompositeTrustManager implements X509TrustManager {

    public static final String TAG = CompositeTrustManager.class.getSimpleName();

    public List<X509TrustManager> trustManagers = new ArrayList<>();
    public X509Certificate[] lastCertificateChain;

    /**
     * Constructor
     *
     * @param inputTrustStore   trust store to use
     * @param trustStorePassword trust store password
     * @throws IllegalArgumentException if inputTrustStore or trustStorePassword is null
     */
    public CompositeTrustManager(InputStream inputTrustStore, String trustStorePassword) throws IllegalArgumentException {
        loadTrustManagers(inputTrustStore, trustStorePassword);
    }

    // loads a trust store and extracts the X509TrustManger
    public final void loadTrustManagers(InputStream inputTrustStore, String trustStorePassword) {
        if (inputTrustStore == null || trustStorePassword == null) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }

        long start = System.currentTimeMillis();
        try {
            TrustManagerFactory trustMgrFactory = TrustManagerFactory.
                    getInstance(H1e7ab8b2._se_v1("").intern());
            KeyStore trustKeystore = KeyStore.getInstance(H1e7ab8b2._se_v1("").intern());
            trustKeystore.load(inputTrustStore, trustStorePassword.toCharArray());
            trustMgrFactory.init(trustKeystore);

            // enumerate all trust managers and add the X509TrustManager(s) to our tracking list
            TrustManager[] trustManagers = trustMgrFactory.getTrustManagers();
            for (int i=0; i<trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager)trustManagers[i]);
                }
            }
        }
        catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            Logger.error(TAG, H1e7ab8b2._se_v1("").intern()+e.getMessage());
        }
        finally {
            IoUtils.closeQuietly(inputTrustStore);
        }
        Logger.debug(TAG, H1e7ab8b2._se_v1("").intern() + (System.currentTimeMillis()-start) + H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Sets the last certificate chain used in a SSL/TLS handshake
     *
     * @param chain certificate chain
     */
    public void setLastCertificateChain(X509Certificate[] chain) {
        this.lastCertificateChain = chain;
    }

    /**
     * Checks to see if the client's certificate is valid
     *
     * @param chain certificate chain
     * @param authType authType
     * @throws CertificateException
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Logger.info(TAG, H1e7ab8b2._se_v1("").intern());
        for (X509TrustManager trustMgr : trustManagers) {
            try {
                trustMgr.checkServerTrusted(chain, authType);
                return;
            }
            catch (CertificateException e) {
                Logger.error(TAG, H1e7ab8b2._se_v1("").intern() + e.getMessage());
                // keep trying...
            }
        }

        throw new CertificateException(H1e7ab8b2._se_v1("").intern());
    }

    /**
     * This API iterates through a list of installed trust stores and if one of them trusts
     * the certificate chain the API will return without a failure.  If none of the trust stores
     * trust the certificate we throw an exception.
     *
     * @param chain certificate chain to check
     * @param authType authentication type
     * @throws CertificateException
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        setLastCertificateChain(chain);
        Logger.info(TAG, H1e7ab8b2._se_v1("").intern() + chain.length + H1e7ab8b2._se_v1("").intern() + authType);
        long start = System.currentTimeMillis();

        for (X509Certificate certificate : chain) {
            Logger.debug(TAG, H1e7ab8b2._se_v1("").intern()+certificate.getSubjectDN());
            Logger.debug(TAG, H1e7ab8b2._se_v1("").intern()+certificate.getIssuerDN());
            Logger.debug(TAG, H1e7ab8b2._se_v1("").intern()+certificate.getSerialNumber());
        }

        for (int i=0, ii=trustManagers.size(); i<ii; i++) {
            try {
                Logger.info(TAG, H1e7ab8b2._se_v1("").intern()+i);
                X509TrustManager trustMgr = trustManagers.get(i);

                X509Certificate accepted[] = trustMgr.getAcceptedIssuers();
                if (accepted != null) {
                    Logger.info(TAG, H1e7ab8b2._se_v1("").intern()+accepted.length);
                    for (int j = 0; j<accepted.length; j++) {
                        Logger.debug(TAG, H1e7ab8b2._se_v1("").intern()+accepted[j].getIssuerDN());
                    }
                }
                trustMgr.checkServerTrusted(chain, authType);
                Logger.info(TAG, H1e7ab8b2._se_v1("").intern() + chain[chain.length - 1].getIssuerDN());
                return;
            } catch (CertificateException e) {
                Logger.error(TAG, H1e7ab8b2._se_v1("").intern()+e.getMessage()+H1e7ab8b2._se_v1("").intern()+i);
                if (i == (ii-1)) {
                    if (chain.length > 0) {
                        Logger.error(TAG, H1e7ab8b2._se_v1("").intern()+chain[chain.length-1].getIssuerDN());
                    }
                    throw e;
                }
                // keep trying...
            }
        }
        Logger.debug(TAG, H1e7ab8b2._se_v1("").intern() + (System.currentTimeMillis() - start) + H1e7ab8b2._se_v1("").intern());

        // no trust manager was available to verify the chain
        throw new CertificateException("No trust manager available");
    }

    /**
     * Concatenates all of the trust managers' accepted issuers.  Returns an empty array
     * if this fails.
     *
     * @return accepted issuers
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> allAcceptedIssuers = new ArrayList<>();
            for (X509TrustManager trustManager : trustManagers) {
                allAcceptedIssuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }

            return allAcceptedIssuers.toArray(new X509Certificate[allAcceptedIssuers.size()]);
        }
        catch (Exception e) {
            Logger.error(TAG, H1e7ab8b2._se_v1("").intern()+e.getMessage());
            return new X509Certificate[0];
        }
    }
}
