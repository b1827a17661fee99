/*
 * Background thread that fills the player's video info with the total size and duration of the
 * collected media URLs. It then posts message 2, so the player's handler notifies the listener.
 */
package com.norvedor.videoplayers;

import com.norvedor.network.ContentLengthFetcher;
import com.norvedor.ui.dashtest.UrlUtils;

class VideoSizeCalculator extends Thread {

    final YouTubeVideoPlayer2 player;

    VideoSizeCalculator(YouTubeVideoPlayer2 player, String name) {
        super(name);
        this.player = player;
    }

    public void run() {
        long duration = 0L;
        super.run();
        ContentLengthFetcher fetcher = new ContentLengthFetcher();
        if (this.player.videoInfo.getVideoUrls() != null
                && this.player.videoInfo.getVideoUrls().size() > 0) {
            String totalSizeText = fetcher.getTotalSizeText(this.player.videoInfo
                    .getVideoUrls(), 1);
            this.player.videoInfo.setVideoSize(Long.parseLong(totalSizeText));
            for (int i = 0; i < this.player.videoInfo.getVideoUrls().size(); ++i) {
                // Each "dur" is parsed as a double, but the compound add casts back to long and
                // truncates at each step: 5.5 and 5.5 give 5, then 10, stored as 10000.
                duration += Double.parseDouble(UrlUtils.getQueryParam((String) this.player
                        .videoInfo.getVideoUrls().get(i), "dur"));
            }
            this.player.videoInfo.setDuration(duration * 1000L);
        } else {
            // With no URLs, the size is 0 and the duration is left untouched, yet the listener is
            // still notified.
            this.player.videoInfo.setVideoSize(0L);
        }

        this.player.handler.sendEmptyMessage(2);
    }
}
