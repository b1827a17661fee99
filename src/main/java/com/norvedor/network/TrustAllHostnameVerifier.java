/*
 * Verifies hostnames by passing each call to HttpsURLConnection's default verifier, fetched at
 * call time, so later changes to that default apply here.
 */
package com.norvedor.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
	final HttpsConnector owner;

	TrustAllHostnameVerifier(HttpsConnector owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
