package com.norvedor.buffering.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.VideoInfo;
import com.ralverix.externInterfaces.VideoInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoParamRecorderTest {

    @Test
    public void firstBufferEndAndOneStallAreRecordedAndReported() {
        final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
        VideoInfo info = new VideoInfo();
        info.setWebsiteName("youku");
        VideoParamRecorder recorder = new VideoParamRecorder(RuntimeEnvironment.getApplication());
        recorder.setVideoInfo(info);
        recorder.setListener(new VideoInfoListener() {
            public void onVideoInfo(int stateCode, VideoInfo videoInfo) {
                codes.add(stateCode);
            }
        });

        recorder.onCreate();
        recorder.onInfo(701, 0);
        recorder.onInfo(702, 0);
        assertFalse(recorder.isInitialBuffering());
        recorder.onBufferingUpdate(new PlaybackSnapshot(), 0);
        recorder.onBufferingUpdate(new PlaybackSnapshot(), 0); // still the same stall
        recorder.onBufferingUpdate(new PlaybackSnapshot(), 100);
        recorder.onDestroy();

        assertEquals(Arrays.asList(2, 3, 4, 3, 6), codes);
        assertTrue(info.isPlayed());
        assertEquals(1, info.getCountBufferTimes());
        assertTrue(info.isIsHalfWayStopped());
        assertEquals(2, info.getRebufferInfo().split("\n").length);
    }
}
