package com.norvedor.network;

/**
 * Owner of the HTTPS trust pair (TrustAllTrustManager, TrustAllHostnameVerifier), both of which
 * leave every check to the platform.
 */
public class HttpsConnector {
}
