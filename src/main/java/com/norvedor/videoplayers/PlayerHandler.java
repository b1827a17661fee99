/*
 * Runs player actions on the handler's looper thread: message 1 tears playback down through
 * endVideoPlay, and message 2 hands the finished video info to the listener; other codes are
 * ignored.
 */
package com.norvedor.videoplayers;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final YouTubeVideoPlayer2 player;

    PlayerHandler(YouTubeVideoPlayer2 player) {
        this.player = player;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                player.endVideoPlay();
                break;
            case 2:
                player.listener.onVideoInfoReady(player.videoInfo);
        }

    }
}
