/*
 * Turns a profile request into a live-stream URL and playlist details. parse checks the mapped
 * quality and the URL, then queues a DouyuParseThread on the shared executor. That thread calls
 * parseStreamInfo, checkUrlValid and parseSegments in turn. checkUrlValid and parseSegments leave
 * their results in the instance fields m3u8Content, elapsedMillis and totalDuration, which the
 * thread reads afterwards. totalDuration keeps adding across calls on the same instance.
 */
package com.norvedor.parser;

import android.os.Environment;
import android.util.Log;

import com.norvedor.filelog.Logger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DouyuUrlParser implements UrlParser {
  public static final String TAG = DouyuUrlParser.class
      .getName();
  String m3u8Content = null;
  String directoryUrl = "https://www.douyu.com/directory/all";
  String downloadPath = Environment.getExternalStorageDirectory() + "/video.ts";
  int elapsedMillis;
  float totalDuration = 0;

  /**
   * Returns null when the JSON has no data object or has an empty streams array. Otherwise it
   * keeps the url of the last stream whose lowercased quality equals the argument and whose type
   * is hls. With no match, url stays null. Only the JSON side is lowercased, so the quality
   * argument must already be lowercase to match.
   */
  DouyuStreamInfo parseStreamInfo(String inJson, String quality) {
    com.google.gson.JsonObject node = new com.google.gson.Gson().fromJson(inJson, com.google.gson.JsonObject.class);

    if (null == node.getAsJsonObject("data")) {
      return null;
    } else {
      com.google.gson.JsonArray streams = node.getAsJsonObject("data").getAsJsonArray("streams");
      if (null == streams || streams.size() <= 0) {
        return null;
      } else {
        DouyuStreamInfo streamInfo = new DouyuStreamInfo(this);
        for (int i = 0; i < streams.size(); ++i) {
          com.google.gson.JsonObject obj = streams.get(i).getAsJsonObject();
          if (obj.get("quality").getAsString().toLowerCase().equals(quality) && obj.get("type").getAsString().toLowerCase().equals("hls")) {
            streamInfo.url = obj.get("url").getAsString();
          }
        }
        return streamInfo;
      }
    }
  }

  /**
   * Maps request quality codes to stream quality names, e.g. hq gives hd, and both uq and 1080
   * give superhd. Any other value, or null, gives null, which parse rejects.
   */
  private String mapQuality(String quality) {
    String realQuality = null;
    if (quality != null) {
      switch (quality) {
        case "sq":
          realQuality = "sd";
          break;
        case "hq":
          realQuality = "hd";
          break;
        case "uq":
          realQuality = "superhd";
          break;
        case "1080":
          realQuality = "superhd";
          break;
      }
    }
    return realQuality;
  }

  final boolean checkUrlValid(String url) {
    boolean ret = false;
    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpParams httpParams = httpclient.getParams();
    int timeoutConnection = 8000;
    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
    int timeoutSocket = 8000;
    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

    HttpGet get = new HttpGet(url);
    get.setHeader("Cookie", "r=1234");
    HttpResponse response;
    HttpEntity entity;
    // This local variable shadows the field; the body is built here and copied to this.m3u8Content
    // only after the whole stream is read.
    String m3u8Content = "";
    try {
      long startime = System.currentTimeMillis();
      Log.i(TAG, "m3u8 start download");
      response = httpclient.execute(get);
      entity = response.getEntity();
      if (entity != null) {
        byte data[] = new byte[1024 * 100];
        int length;
        InputStream is = entity.getContent();
        while ((length = is.read(data)) > 0) {


          String m3u8Line = new String(data, 0, length, "utf-8");
          m3u8Content += m3u8Line;
          Logger.getInstance().log(TAG, "m3u8 line: " + m3u8Content);

        }
        elapsedMillis = (int) (System.currentTimeMillis() - startime);
        Log.i(TAG, "m3u8 finish download");
        this.m3u8Content = m3u8Content;
        is.close();
        // The body counts as valid when it contains the text ts anywhere; otherwise it is logged
        // and false is returned.
        if(!m3u8Content.contains("ts")){
          Logger.getInstance().log(TAG, "DouyuUrlParser - _checkUrlValid 这个地址不包含有效的Http视频源:" + url + " -- " + m3u8Content);
        }else{
          ret = true;
        }

      }
    } catch (IOException e) {
      Logger.getInstance().logError(TAG, "DouyuUrlParser- _checkUrlValid failed", e);
    }finally {
      // The request is aborted on every path, after success or after an IOException.
      get.abort();
    }

    return ret;
  }

  /**
   * Splits the playlist on newlines. For each #EXTINF line, the text between the first colon and
   * the first comma is added to totalDuration when numeric, e.g. #EXTINF:2.5, adds 2.5. Every line
   * containing ts, tag lines included, goes into the list stored under lastSegUrl. A null input
   * returns an empty map, so the lastSegUrl lookup yields null.
   */
  final Map<String, List> parseSegments(String m3u8Content) {
    Map<String, List> segmentInfoMap = new HashMap();
    if (null != m3u8Content) {
      List segmentUrlList = new ArrayList();
      for (String line : m3u8Content.split("\n")) {
        if (line.contains("#EXTINF")) {
          String duration = line.substring(line.indexOf(":") + 1, line.length()).split(",")[0];
          if (duration != null && UrlListParser.isNumeric(duration)) {
            totalDuration += Float.parseFloat(duration);
          }
        }

        if (line.contains("ts")) {
          segmentUrlList.add(line);
          continue;
        }
      }
      segmentInfoMap.put("lastSegUrl", (List) segmentUrlList);
    }
    return segmentInfoMap;
  }


  @Override
  public void parse(ProfileVideoInfo request, ParseCallback callback) {
    String url = request.getOriginalUrl();
    String formatedQuality = mapQuality(request.getQuality());
    if (formatedQuality != null) {
      formatedQuality = formatedQuality.toLowerCase();
    }

    // A mappable quality and an original URL are both required; otherwise code 2 is reported and
    // no thread is queued.
    if ((formatedQuality == null) || (url == null)) {
      callback.onParseResult(2, null, null);
      return;
    }

    DouyuParseThread parseThread = new DouyuParseThread(this, "Thread - DouYuLiveUrlParser - parseUrl", request, callback);
    TaskExecutor.getInstance().execute(parseThread);
  }


}
