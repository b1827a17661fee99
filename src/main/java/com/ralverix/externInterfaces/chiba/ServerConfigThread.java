package com.ralverix.externInterfaces.chiba;

/**
 * Runs the blocking config fetch off the calling thread.
 */
class ServerConfigThread extends Thread {
    final SpeedTestController manager;

    ServerConfigThread(SpeedTestController manager) {
        this.manager = manager;
    }

    public void run() {
        super.run();
        this.manager.loadServerConfig();
    }
}
