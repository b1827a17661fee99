/*
 * Runs one live-stream parse off the caller's thread. It fetches a room id, asks the site parser
 * module for stream JSON, and has DouyuUrlParser pick the hd HLS URL. The parser's checkUrlValid
 * download fills its m3u8Content and elapsedMillis, and parseSegments adds to its totalDuration.
 * The run reads those parser fields only after those calls, in that order. On success videoInfo is
 * filled in and reported with code 4 and the playlist text. A null stream, a failed check or any
 * exception reports code 6 with no info.
 */
package com.norvedor.parser;

import cn.dolit.siteparser.Module;

import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.network.ContentLengthFetcher;
import com.norvedor.network.RoomIdFetcher;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.ArrayList;
import java.util.List;

class DouyuParseThread
    extends Thread {
  final ProfileVideoInfo videoInfo;
  final DouyuUrlParser parser;
  final ParseCallback callback;

  DouyuParseThread(DouyuUrlParser parser, String threadName, ProfileVideoInfo videoInfo, ParseCallback callback) {
    super(threadName);
    this.parser = parser;
    this.videoInfo = videoInfo;
    this.callback = callback;
  }

  public void run() {
    try {
      Module module = MainApplication.getInstance().initSiteParser();
      String roomUrl = "https://www.douyu.com/" + new RoomIdFetcher(parser.directoryUrl, "douyu").fetchRoomId();
      String result = module.parse("{\"type\":\"live\",\"firstSeg\":\"true\"," + "\"url\":\"" + roomUrl + "\"}");

      DouyuStreamInfo streamInfo = parser.parseStreamInfo(result, "hd");
      if (null == streamInfo || !parser.checkUrlValid(streamInfo.url)) {
        callback.onParseResult(6, null, null);
      } else {
        videoInfo.setRealUrl(streamInfo.url);
        videoInfo.setSize("1310720");
        videoInfo.setDuration(5000);
        videoInfo.setFormat("flv");
        videoInfo.setExtraInfo(Integer.valueOf(parser.elapsedMillis));
        List segments = (List) parser.parseSegments(parser.m3u8Content).get("lastSegUrl");

        videoInfo.setDuration(Math.round(parser.totalDuration * 1000));


        List segmentUrls = new ArrayList();
        for (int i = 0; i < segments.size(); i++) {
          // Each segment line is joined to the playlist URL's directory, e.g. a/live/index.m3u8
          // with seg1.ts gives a/live/seg1.ts.
          segmentUrls.add(streamInfo.url.substring(0, streamInfo.url.lastIndexOf("/") + 1) + (String) segments.get(i));
        }
        videoInfo.setOriginalUrl((String) segments.get(0));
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
