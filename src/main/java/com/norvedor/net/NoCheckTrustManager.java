/*
 * An X509TrustManager whose two check methods have empty bodies, so they return without throwing,
 * and whose accepted-issuer list is an empty array. The constructor stores the given factory.
 */
package com.norvedor.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class NoCheckTrustManager implements X509TrustManager {
	final TrustingSSLSocketFactory factory;

	NoCheckTrustManager(TrustingSSLSocketFactory pfactory) {
		factory = pfactory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
