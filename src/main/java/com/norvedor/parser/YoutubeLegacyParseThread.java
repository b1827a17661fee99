/*
 * Runs one stream lookup on a worker thread. It asks YoutubeLegacyUrlParser for candidate stream
 * URLs, picks one by the requested quality and works out its size. It then fills videoInfo and
 * reports code 4. Each failure (a null list, no match, a zero size or any exception) reports code
 * 6 with no info.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.filelog.Logger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.d.videoconf.YoutubeUrlChecker;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class YoutubeLegacyParseThread extends Thread {
  final ProfileVideoInfo videoInfo;
  final String url;
  final ParseCallback callback;
  final String quality;
  final YoutubeLegacyUrlParser parser;

  YoutubeLegacyParseThread(YoutubeLegacyUrlParser parser, String threadName, String url, ParseCallback callback, ProfileVideoInfo videoInfo, String quality) {
    super(threadName);
    this.parser = parser;
    this.url = url;
    this.callback = callback;
    this.videoInfo = videoInfo;
    this.quality = quality;
  }

  public void run() {
    try {
      ArrayList streamUrls = this.parser.extractStreamUrls(this.url);
      if (streamUrls == null) {
        this.callback.onParseResult(6, null, null);
        return;
      }
      Logger.getInstance().log(YoutubeLegacyUrlParser.TAG, "得到videoList： " + Arrays.toString(streamUrls.toArray()));
      String realURL = "";
      String realFormat = "";
      Iterator it = streamUrls.iterator();
      // Takes the first URL, in list order, that matches any requested level: sq wants itag=36 as
      // 3gp, hq wants itag=18 as mp4, and uq wants itag=22 as mp4. The quality test is a substring
      // check on videoInfo's quality, so a value holding several codes accepts several itags.
      while (it.hasNext()) {
        String streamUrl = (String)it.next();
        if (((videoInfo.getQuality().toLowerCase().contains("sq"))) && (streamUrl.contains("itag=36"))) {
          realURL = streamUrl;
          realFormat = "3gp";
          break;
        }
        if (videoInfo.getQuality().toLowerCase().contains("hq") && (streamUrl.contains("itag=18"))) {
          realURL = streamUrl;
          realFormat = "mp4";
          break;
        }
        if ((videoInfo.getQuality().toLowerCase().contains("uq")) && (streamUrl.contains("itag=22"))) {
          realURL = streamUrl;
          realFormat = "mp4";
          break;
        }
      }
      if (realURL.equals("")) {
        this.callback.onParseResult(6, null, null);
        return;
      }
      long size = 1L;
      // With "http" in the quality the size comes from videoInfo; values up to 1024 or that fail to
      // parse become 1, so they never reach the zero check below.
      if ((this.quality != null) && (this.quality.contains("http"))) {
        try {
          size = Long.parseLong(this.videoInfo.getSize().trim());
          if (size <= 1024L) {
            size = 1L;
          }
        } catch (Exception e) {
          e.printStackTrace();
          size = 1L;
        }
      } else {
        // Without an http quality, the size is fetched from the chosen URL, and a result of 0 ends
        // the parse with code 6.
        YoutubeUrlChecker urlChecker = new YoutubeUrlChecker();
        size = urlChecker.getContentLength(realURL);
      }
      if (size == 0L) {
        Log.i(YoutubeLegacyUrlParser.TAG, "获取视频大小失败");
        this.callback.onParseResult(6, null, null);
        return;
      }

      // The size is stored as decimal text, e.g. 1048576 becomes "1048576".
      this.videoInfo.setRealUrl(realURL);
      this.videoInfo.setSize("" + size);
      this.videoInfo.setFormat(realFormat);
      Log.i(YoutubeLegacyUrlParser.TAG, "成功得到视频Url " + this.videoInfo.getQuality() + " size:" + this.videoInfo.getSize() + " url: " + this.videoInfo.getRealUrl());
      // Code 4 is reported here with no payload, unlike the playlist-based parsers.
      this.callback.onParseResult(4, this.videoInfo, null);
    } catch (Exception e) {
      e.printStackTrace();
      this.callback.onParseResult(6, null, null);
      Logger.getInstance().logError(YoutubeLegacyUrlParser.TAG, "发生错误：", e);
    }
  }
}
