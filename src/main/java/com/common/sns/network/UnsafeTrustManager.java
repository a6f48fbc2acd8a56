/*
 * Supplies the TLS socket factory and hostname verifier used by RetrofitClient's OkHttp client.
 * The trust manager wraps the platform's default X509 trust manager and forwards every check to
 * it, so certificate chains are judged against the system trust store. The hostname verifier
 * likewise defers to the platform default verifier. If no platform trust manager can be found,
 * every certificate check fails with CertificateException.
 */
package com.common.sns.network;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UnsafeTrustManager implements X509TrustManager {

    // platform trust manager that performs the actual certificate validation
    private final X509TrustManager systemTrustManager = findSystemTrustManager();

    /**
     * Initializing with a null KeyStore loads the system default store. The first X509TrustManager
     * found is used, and null is returned if none exists or setup throws.
     */
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A missing delegate makes the check reject, so no chain passes without going through the
        // platform validation.
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (systemTrustManager == null) {
            // Returns an empty array rather than null when there is no delegate.
            return new X509Certificate[0];
        }
        return systemTrustManager.getAcceptedIssuers();
    }

    public static SSLSocketFactory createSocketFactory() {
        // Each call creates a new trust manager and TLS context. If setup throws, the exception is
        // swallowed and null is returned.
        SSLSocketFactory ssfFactory = null;
        try {
            // Trust manager that validates certificate chains against the system trust store
            TrustManager[] trustManagers = new TrustManager[]{new UnsafeTrustManager()};

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {

        }
        return ssfFactory;
    }

    public static class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates to the platform default HostnameVerifier, so hostnames are matched against
            // the certificate exactly as the platform does.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
