/*
 * Callbacks that SpeedTestController uses to report upload speed samples, status and the final
 * result to the upload screen.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

public interface UploadTestListener {
    void onUploadSpeed(double speed);

    void onTestStatus(int status);

    void onTestFinished(int statusCode, VideoInfo videoInfo);

    void recordSpeedSample(double speed);
}
