/*
 * Controls one initial-buffer measurement: takes the video info and a listener, starts and stops
 * it, and replaces its thresholds from a bitrate while it runs.
 */
package com.norvedor.buffer.initial;

import com.ralverix.externInterfaces.VideoInfoListener;
import com.norvedor.entity.VideoInfo;

public interface InitialBufferControl {

    void setVideoInfo(VideoInfo videoInfo);
    void setListener(VideoInfoListener listener);
    void start();
    void stop();
    boolean updateBufferSize(int bitrate);
    boolean updateBufferSizeUserDefined(int bitrate);
    void onOttBufferReached(int create_to_play_time);
}
