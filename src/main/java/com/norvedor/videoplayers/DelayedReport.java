/*
 * Carries one URL and its start time, and when run passes both to the player's result recorder on
 * whatever thread runs it.
 */
package com.norvedor.videoplayers;

class DelayedReport implements Runnable {

    final YouTubeVideoPlayer2 player;
    final String url;
    final long timestamp;

    public DelayedReport(YouTubeVideoPlayer2 player, String url, long timestamp) {
        this.player = player;
        this.url = url;
        this.timestamp = timestamp;
    }

    public void run() {
        this.player.resultRecorder.onVideoUrl(this.url, this.timestamp);
    }
}
