package com.norvedor.playback.metrics;

import static org.junit.Assert.*;

import com.norvedor.entity.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoMetricsTest {
    /** A single-stream playback gets a vMOS only when its start-up time and picture height are known; otherwise it stays -1. */
    @Test
    public void playbackWithoutPictureSizeIsNotScored() {
        VideoInfo info = new VideoInfo();
        info.setWebsiteName("local");
        info.setCreate_to_play_time(800);
        info.setTotal_play_time(30000);
        info.setBitrate(2000);
        info.setWidth(1280);
        info.setHeight(720);
        double vmos = new VideoMetrics(info).getStartupScore();
        assertTrue(String.valueOf(vmos), vmos >= 1 && vmos <= 5);

        info.setWidth(0);
        info.setHeight(0);
        assertEquals(-1, new VideoMetrics(info).getStartupScore(), 0);
    }
}
