/*
 * Resolves a profile request into live HLS and FLV stream URLs plus playlist details for
 * InkeParseThread. parse maps the quality, then queues that thread on the shared executor. The
 * thread calls parseStreamInfo, checkUrlValid and parseSegments in that order. Those methods leave
 * results in the instance fields m3u8Content, elapsedMillis and totalDuration, which the thread
 * reads afterwards. totalDuration adds up across calls on one instance, and the thread uses
 * hotlistUrl to find a room.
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

public class InkeUrlParser implements UrlParser {
  public static final String TAG = InkeUrlParser.class.getName();
  String m3u8Content = null;
  String downloadPath = Environment.getExternalStorageDirectory() + "/video.ts";
  int elapsedMillis;
  float totalDuration = 0;
  String hotlistUrl = "http://webapi.busi.inke.cn/web/live_hotlist_pc";

  /**
   * Returns null when data is missing or the streams array is empty. Each stream whose lowercased
   * quality equals the argument sets hlsUrl if its type is hls and flvUrl if its type is flv, so
   * later matches overwrite earlier ones. The FLV URL always gets the fixed query string appended.
   */
  InkeStreamInfo parseStreamInfo(String inJson, String quality) {
    com.google.gson.JsonObject node = new com.google.gson.Gson().fromJson(inJson, com.google.gson.JsonObject.class);

    if (null == node.getAsJsonObject("data")) {
      return null;
    } else {
      com.google.gson.JsonArray streams = node.getAsJsonObject("data").getAsJsonArray("streams");
      if (null == streams || streams.size() <= 0) {
        return null;
      } else {
        InkeStreamInfo streamInfo = new InkeStreamInfo(this);
        for (int i = 0; i < streams.size(); ++i) {
          com.google.gson.JsonObject obj = streams.get(i).getAsJsonObject();
          if (obj.get("quality").getAsString().toLowerCase().equals(quality) && obj.get("type").getAsString().toLowerCase().equals("hls")) {
            streamInfo.hlsUrl = obj.get("url").getAsString();
          }
          if (obj.get("quality").getAsString().toLowerCase().equals(quality) && obj.get("type").getAsString().toLowerCase().equals("flv")) {
            streamInfo.flvUrl = obj.get("url").getAsString();

            streamInfo.flvUrl = streamInfo.flvUrl + "?ikHost=ws&ikOp=1&codecInfo=8192";
          }
        }
        return streamInfo;
      }
    }
  }

  /**
   * Maps sq, hq, uq and 1080 to sd, hd, superhd and superhd; any other value, or null, gives null.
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
    // The body is built locally and copied to the field only after a full read, so an IOException
    // leaves the previous m3u8Content in place.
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

        }
        elapsedMillis = (int) (System.currentTimeMillis() - startime);
        Log.i(TAG, "m3u8 finish download");
        this.m3u8Content = m3u8Content;
        is.close();
        // Any occurrence of ts in the body marks it valid; otherwise it is logged and false is
        // returned.
        if(!m3u8Content.contains("ts")){
          Logger.getInstance().log(TAG, "InkeUrlParser - _checkUrlValid 这个地址不包含有效的Http视频源:" + url + " -- " + m3u8Content);
        }else{
          ret = true;
        }

      }
    } catch (IOException e) {
      Logger.getInstance().logError(TAG, "InkeUrlParser- _checkUrlValid failed", e);
    }finally {
      // The request is aborted on every path, after success or after an IOException.
      get.abort();
    }

    return ret;
  }

  final Map<String, List> parseSegments(String m3u8Content) {
    Map<String, List> segmentInfoMap = new HashMap();
    if (null != m3u8Content) {
      List segmentUrlList = new ArrayList();
      for (String line : m3u8Content.split("\n")) {
        if (line.contains("#EXTINF")) {

          // Takes everything after the first colon and deletes every comma, e.g. #EXTINF:4.0,
          // gives 4.0, which is added to totalDuration. Text after the comma is kept, e.g.
          // 4.0,Title becomes 4.0Title. Float.parseFloat then throws, and the exception leaves
          // this method.
          if (line.substring(line.indexOf(":") + 1, line.length()) != null) {
            String uga = line.substring(line.indexOf(":") + 1, line.length());
            if(uga.contains(",")){
              uga = uga.replace(",","");
            }

            if (UrlListParser.isNumeric(uga)) {
              totalDuration += Float.parseFloat(uga);
            } else {
              totalDuration += Float.parseFloat(uga);
            }
          }
        }

        // Every line containing ts, tag lines included, is collected under segUrls; a null
        // playlist yields an empty map.
        if (line.contains("ts")) {
          segmentUrlList.add(line);
          continue;
        }
      }
      segmentInfoMap.put("segUrls", (List) segmentUrlList);
    }
    return segmentInfoMap;
  }


  @Override
  public void parse(ProfileVideoInfo request, ParseCallback callback) {
    String url = request.getOriginalUrl();
    String formatedQuality = mapQuality(request.getQuality()).toLowerCase();

    if ((formatedQuality == null) || (url == null)) {
      callback.onParseResult(2, null, null);
    }

    InkeParseThread parseThread = new InkeParseThread(this, "Thread - InkeLiveUrlParser - parseUrl", request, callback);
    TaskExecutor.getInstance().execute(parseThread);
  }


}
