/*
 * Runs two presenter steps for a finished test off the caller's thread: first
 * presenter.obtainCityInfo, then presenter.startPingAfterVideoPlay, one after another and in that
 * order, on the same VideoInfo.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

class ResultPersistThread extends Thread {

    final VideoTestResultHandler outer;
    final VideoInfo videoInfo;

    ResultPersistThread(VideoTestResultHandler handler, VideoInfo videoInfo1) {
        this.outer = handler;
        this.videoInfo = videoInfo1;
    }

    @Override
    public void run() {
        this.outer.presenter.obtainCityInfo(this.videoInfo);
        this.outer.presenter.startPingAfterVideoPlay(this.videoInfo);
    }
}
