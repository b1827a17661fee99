/*
 * Runs the youtubeproxy ProxyServer start call on its own thread, launched from the web view
 * client.
 */
package com.norvedor.videoplayers;

class ProxyStartThread2 extends Thread {
    final YouTubeWebViewClient2 client;

    ProxyStartThread2(YouTubeWebViewClient2 client) {
        this.client = client;
    }

    @Override
    public void run() {
        com.norvedor.videoplayers.youtubeproxy.ProxyServer.start();
    }
};
