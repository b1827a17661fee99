/*
 * Calls startServer on the given service from a separate thread once started.
 */
package com.lorsavan.adapter.adb_socket;

class ServiceStartThread extends Thread {
    final adbSocketService service;

    ServiceStartThread(adbSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.startServer();
    }
}
