package com.ralvilia.commonframework;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;

/**
 * Lazily built singleton with one shared HttpClient; neither lazy path is synchronized.
 */
public class HttpClientHolder {
    protected static HttpClient client;
    private static HttpClientHolder instance;

    public static HttpClientHolder getInstance() {
        if (instance == null)
            instance = new HttpClientHolder();
        return instance;
    }

    public HttpClient getClient() {
        if (client == null) {
            // A single-connection manager, shared by both pool threads.
            client = new HttpClient(new SimpleHttpConnectionManager());
            // 5000 ms read timeout and 5000 ms connect timeout, so a stalled upload fails after
            // about 5 s per phase.
            client.getHttpConnectionManager().getParams().setSoTimeout(5000);
            client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
        }
        return client;
    }
}
