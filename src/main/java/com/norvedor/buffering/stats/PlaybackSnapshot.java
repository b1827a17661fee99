package com.norvedor.buffering.stats;

import com.norvedor.entity.VideoInfo;

import io.vov.vitamio.MediaPlayer;

/**
 * What the player reported at one callback: its state text, buffer progress, whether it is playing
 * or buffering, and the video's size and bitrate where the player knows them (0 when it does not).
 */
public class PlaybackSnapshot {

    String playerState;
    int bufferProgress = -1;
    boolean playing;
    boolean buffering;
    int width;
    int height;
    long duration;
    double bitrate;
    final long time = System.currentTimeMillis();

    public PlaybackSnapshot() {
    }

    public PlaybackSnapshot(String playerState) {
        this.playerState = playerState;
    }

    public PlaybackSnapshot(VideoInfo videoInfo) {
        this.width = videoInfo.getWidth();
        this.height = videoInfo.getHeight();
        this.duration = videoInfo.getDuration();
        this.bitrate = videoInfo.getBitrate();
    }

    public PlaybackSnapshot(MediaPlayer player) {
        this.bufferProgress = player.getBufferProgress();
        this.playing = player.isPlaying();
        this.width = player.getVideoWidth();
        this.height = player.getVideoHeight();
        this.duration = player.getDuration();
    }

    public PlaybackSnapshot(MediaPlayer player, boolean buffering) {
        this(player);
        this.buffering = buffering;
    }
}
