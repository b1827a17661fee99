/*
 * UploadRunnable posts this with a 10 s delay. It shuts down that thread's HTTP connection
 * manager, which ends any upload still running when the test window closes.
 */
package com.ralverix.uistatesImpl;

import org.apache.http.client.HttpClient;

class ClientShutdownRunnable implements Runnable {
    final UploadRunnable uploadRunnable;
    final HttpClient client;

    ClientShutdownRunnable(UploadRunnable sRunnable, HttpClient httpClient) {
        uploadRunnable = sRunnable;
        client = httpClient;
    }

    @Override
    public void run() {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }
}
