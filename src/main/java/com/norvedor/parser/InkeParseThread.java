/*
 * Runs one live-stream parse on a worker thread. It settles a room URL, asks the site parser
 * module for stream JSON, and uses InkeUrlParser to pick the hd HLS and FLV URLs. The HLS URL is
 * downloaded only to check it and to read its segments and duration; the FLV URL becomes the real
 * URL. Success reports code 4 with the playlist text. A null stream, a failed check or any
 * exception reports code 6 with no info.
 */
package com.norvedor.parser;

import android.util.Log;

import cn.dolit.siteparser.Module;

import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.network.ContentLengthFetcher;
import com.norvedor.network.RoomIdFetcher;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.ArrayList;
import java.util.List;

class InkeParseThread
    extends Thread {
  final ProfileVideoInfo videoInfo;
  final InkeUrlParser parser;
  final ParseCallback callback;

  InkeParseThread(InkeUrlParser parser, String threadName, ProfileVideoInfo videoInfo, ParseCallback callback) {
    super(threadName);
    this.parser = parser;
    this.videoInfo = videoInfo;
    this.callback = callback;
  }

  public void run() {
    try {
      Module module = MainApplication.getInstance().initSiteParser();
      RoomIdFetcher fetcher = new RoomIdFetcher(parser.hotlistUrl, "inke");
      String roomUrl = videoInfo.getOriginalUrl();
      // An original URL without inke in it is replaced by a room fetched from the hot list, and
      // the resolved URL is written back into videoInfo.
      if(!roomUrl.contains("inke")){
        roomUrl = "http://www.inke.cn/live.html?" + fetcher.fetchRoomId();
      }
      videoInfo.setOriginalUrl(roomUrl);
      String result = module.parse("{\"type\":\"live\",\"firstSeg\":\"true\"," + "\"url\":\"" + roomUrl + "\"}");
      Log.i(InkeUrlParser.TAG, "Inke request url is: " + roomUrl);
      Log.i(InkeUrlParser.TAG, "Inke dolit result is: " + result);

    InkeStreamInfo streamInfo = parser.parseStreamInfo(result, "hd");
    if(null == streamInfo || !parser.checkUrlValid(streamInfo.hlsUrl)){
      callback.onParseResult(6, null, null);
    }else {
      videoInfo.setRealUrl(streamInfo.flvUrl);
      videoInfo.setFormat("flv");
      videoInfo.setExtraInfo(Integer.valueOf(parser.elapsedMillis));
      List segments = (List) parser.parseSegments(parser.m3u8Content).get("segUrls");

      videoInfo.setDuration(Math.round(parser.totalDuration * 1000));


      List segmentUrls = new ArrayList();

      for (int i = 0; i < segments.size(); i++) {
        // Segment lines are joined to the HLS URL's directory, not the FLV URL's.
        segmentUrls.add(streamInfo.hlsUrl.substring(0, streamInfo.hlsUrl.lastIndexOf("/") + 1) + (String) segments.get(i));
      }

      ContentLengthFetcher _fetcher = new ContentLengthFetcher();
      String text = _fetcher.getTotalSizeText(segmentUrls, 0);
      videoInfo.setSize(text);

      this.callback.onParseResult(4, this.videoInfo, parser.m3u8Content);
    }
  } catch (Exception e) {
      e.printStackTrace();
      callback.onParseResult(6, null, null);
    }
  }
}
