/*
 * Second step of the parse chain: for a country code it creates a new UrlParsePresenter on the
 * shared presenter, lets it choose a video source, stores that source and the playlist content,
 * and returns the resolved segment URL. A null code passes through as null.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

 class VideoSourceFunc implements rx.functions.Func1<String, String> {
    final SpeedTestUrlParsePresenter presenter;
    VideoSourceFunc(SpeedTestUrlParsePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public String call(String countryCode) {
        if(countryCode==null){
            return null;
        }
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName()+", 开始根据CountryCode选择要测试的视频源，并获取视频源地址");
        // Stored before use so that UrlSubscriber can still read the parser's result if the
        // 50-second timeout fires.
        presenter.parser = new com.ralverix.uistatesImpl.urlparse.UrlParsePresenter(presenter.controller);
        presenter.parser.call(countryCode);
        presenter.videoSource = presenter.parser.getResult();
        String videoUrl = presenter.parser.resolveSegmentUrl(presenter.videoSource, presenter.parser.getPayload());
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 视频源地址解析完成， 视频分片地址videoUrl： " + videoUrl);
        // The presenter's videoUrl holds the playlist content, while the segment URL returned here
        // goes to UrlParseFunc.
        presenter.videoUrl = presenter.parser.getM3u8Content();
        return videoUrl;
    }
}
