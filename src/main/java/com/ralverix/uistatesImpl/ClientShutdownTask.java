/*
 * Shuts down the given client's connection manager, which ends any transfer still using it; a null
 * client is skipped.
 */
package com.ralverix.uistatesImpl;

import org.apache.http.client.HttpClient;

class ClientShutdownTask implements Runnable {

    final HttpSpeedTestThread owner;
    final HttpClient client;

    ClientShutdownTask(final HttpSpeedTestThread owner, final HttpClient client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void run() {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }
}
