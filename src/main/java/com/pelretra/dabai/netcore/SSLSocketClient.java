/*
 * Builds a TLS socket factory whose trust manager passes server chain checks to the platform's
 * default X509 trust manager. Also supplies a host name verifier that calls the default
 * HttpsURLConnection verifier. Both are static, and the private constructor keeps the class from
 * being instantiated.
 */
package com.pelretra.dabai.netcore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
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

/**
 * TLS setup for the extra host: checks certificates and host names with the platform defaults.
 */
public class SSLSocketClient {

    private SSLSocketClient() {
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Looked up on each call and captured by the wrapper trust manager below.
            final X509TrustManager defaultTrustManager = defaultTrustManager();
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // A server chain passes only if the default trust manager accepts it;
                    // otherwise that manager throws CertificateException.
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure while creating or initialising the context is rethrown unchecked,
            // including defaultTrustManager finding no X509 manager.
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The default verifier is looked up again on each verification.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        tmf.init((KeyStore) null);
        // Returns the first X509 trust manager the factory offers. If there is none, the exception
        // below reaches callers as a RuntimeException from getSSLSocketFactory.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }
}
