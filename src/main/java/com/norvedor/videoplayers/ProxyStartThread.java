/*
 * Starts the proxy server on its own thread, so the caller, such as release, does not block on it.
 */
package com.norvedor.videoplayers;

import com.norvedor.videoplayers.youtubeproxy.ProxyServer;

class ProxyStartThread extends Thread{

    final YouTubeWebViewClient webViewClient;

    ProxyStartThread(final YouTubeWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void run() {
        ProxyServer.start();
    }
}
