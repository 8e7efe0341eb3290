/*
 * Every verify call asks HttpsURLConnection for its default verifier at call time, so a later
 * change to that default applies here too.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks host names with the platform's default verifier.
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {

    public AllowAllHostnameVerifier(HttpClient httpClient) {
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
