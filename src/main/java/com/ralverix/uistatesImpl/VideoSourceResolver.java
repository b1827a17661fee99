/*
 * Second Rx step: maps a country code to a video segment URL. It builds a new url-parse presenter
 * from the owner's engine, parses for that code, and stores the parse result and the m3u8 content
 * on the owner. It returns the segment URL resolved from the result; a null code skips all of this
 * and returns null.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;


import rx.functions.Func1;

class VideoSourceResolver implements Func1<String, String>{
    final UrlParsePresenter owner;

    VideoSourceResolver(UrlParsePresenter owner) {
        this.owner = owner;
    }

    @Override
    public String call(String countryCode) {
        String videoUrl = null;
        if (countryCode != null) {
            Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据CountryCode选择要测试的视频源，并获取视频源地址");
            // The full name is needed because this package has its own UrlParsePresenter class,
            // the owner's type.
            owner.urlParser = new com.ralverix.uistatesImpl.urlparse.UrlParsePresenter(owner.engine);
            owner.urlParser.call(countryCode);
            owner.parsedServer = owner.urlParser.getResult();
            videoUrl = owner.urlParser.resolveSegmentUrl(owner.parsedServer, owner.urlParser.getPayload());
            Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 视频源地址解析完成， 视频分片地址videoUrl： " + videoUrl);
            // owner.videoUrl gets the playlist content, a different string from the segment
            // address returned below.
            owner.videoUrl=owner.urlParser.getM3u8Content();
        }
        return videoUrl;
    }
}
