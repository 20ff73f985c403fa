/*
 * Holds an X509TrustManager implementation, a helper that builds a TLS SSLSocketFactory, and a
 * HostnameVerifier that delegates to the platform default. RetrofitUtil uses the factory for https
 * clients on devices that pass its device check.
 */
package melon.android.utils.network;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllCerts implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null.
        return new X509Certificate[0];
    }

    /**
     * Passing null key and trust managers to init makes the context use the platform defaults, so
     * the trust manager in this class is not used by the factory. The result is null if TLS is
     * unavailable or init throws.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignore) {
        }

        return ssfFactory;
    }

    /**
     * Hands every hostname check to the default verifier of HttpsURLConnection and returns its
     * answer unchanged.
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }

    }

    private static final String CLIENT_AGREEMENT = "SSL";
    private static final String CLIENT_TRUST_MANAGER = "X.509";
    private static final String CLIENT_TRUST_KEYSTORE = "BKS";
    private static final String CLIENT_TRUST_PASSWORD = "changeit";
}
