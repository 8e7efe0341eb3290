/*
 * Wraps the X509 trust manager of a factory set up with the default algorithm and a null key
 * store, forwarding every check and issuer query to it.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Validates certificates with the platform's default trust store.
 */
public class TrustAllCerts implements X509TrustManager {

    /**
     * Loaded once in the constructor and shared by all three checks.
     */
    private final X509TrustManager systemTrustManager;

    public TrustAllCerts(HttpClient httpClient) {
        systemTrustManager = loadSystemTrustManager();
    }

    private static X509TrustManager loadSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager returned is used, and any others are ignored.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory failures become IllegalStateException, so construction fails instead of
            // producing a manager that cannot check anything.
            throw new IllegalStateException(e);
        }
        // Reached only when the factory returns no X509TrustManager at all.
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        // Chains that the system store rejects throw CertificateException here, which fails the
        // TLS handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The accepted issuers are exactly those of the system trust manager.
        return systemTrustManager.getAcceptedIssuers();
    }
}
