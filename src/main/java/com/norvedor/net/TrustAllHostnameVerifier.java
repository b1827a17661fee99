/*
 * Passes the hostname and session unchanged to HttpsURLConnection's default verifier and returns
 * its answer, as LenientHostnameVerifier does.
 */
package com.norvedor.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

//check host with the platform verifier
public class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
