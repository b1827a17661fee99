package com.ralvilia.commonframework;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * Lazily built singleton with one shared HttpClient; only the client path is synchronized.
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
        synchronized (HttpClientHolder.class) {
            if (client == null) {
                // A thread-safe pooled connection manager, shared by both pool threads.
                HttpClient created = new HttpClient(new MultiThreadedHttpConnectionManager());
                // 5000 ms read timeout and 5000 ms connect timeout, so a stalled upload fails after
                // about 5 s per phase.
                created.getHttpConnectionManager().getParams().setSoTimeout(5000);
                created.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
                client = created;
            }
            return client;
        }
    }
}
