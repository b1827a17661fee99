/*
 * Resolves a profile request into a playable segment URL, running a parse thread and a timeout
 * thread side by side. parse maps the quality, then starts both threads only when the mapped
 * quality and the URL are usable. parseStreamInfo picks one stream from the site parser's JSON.
 * checkUrlValid downloads a playlist, keeping the text in m3u8Content and the download time in
 * elapsedMillis. mapQualityLevel also sets qualityLevel as it maps.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.Config;
import com.norvedor.filelog.Logger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class IqiyiHlsUrlParser implements UrlParser {
  static final String TAG = IqiyiHlsUrlParser.class
      .getName();
  String m3u8Content = null;
  int elapsedMillis;
  private int qualityLevel = 6;


  /**
   * Returns null when data is missing or the streams array is empty. It takes the first stream
   * whose lowercased quality equals the argument and whose type is anything but m3u8. From that
   * stream's first segs entry it copies url, size and duration. With no match, the result is
   * returned unfilled.
   */
  IqiyiHlsResult parseStreamInfo(String inJson, String quality) {
    com.google.gson.JsonObject node = new com.google.gson.Gson().fromJson(inJson, com.google.gson.JsonObject.class);

    if (null == node.getAsJsonObject("data")) {
      return null;
    } else {
      com.google.gson.JsonArray streams = node.getAsJsonObject("data").getAsJsonArray("streams");
      if (null == streams || streams.size() <= 0) {
        return null;
      } else {
        IqiyiHlsResult streamInfo = new IqiyiHlsResult(this);
        for (int i = 0; i < streams.size(); ++i) {
          com.google.gson.JsonObject obj = streams.get(i).getAsJsonObject();
          if (obj.get("quality").getAsString().toLowerCase().equals(quality) && !obj.get("type").getAsString().toLowerCase().equals("m3u8")) {
            com.google.gson.JsonObject segsNode = streams.get(i).getAsJsonObject().get("segs").getAsJsonArray().get(0).getAsJsonObject();

            streamInfo.url = segsNode.get("url").getAsString();
            streamInfo.size = segsNode.get("size").getAsString();
            streamInfo.duration = segsNode.get("duration").getAsFloat();
            break;
          }
        }
        return streamInfo;
      }
    }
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
    // The cookie depends on Config.enableRetry. The longer cookie is sent only when that flag is
    // set and the lowercased URL contains iqiyi.
    if(Config.enableRetry){
      if (url.toLowerCase().contains("iqiyi")) {
        get.setHeader("Cookie", "r=1234;vender=SV-QI;is4Ana=no");
      } else {
        get.setHeader("Cookie", "r=1234");
      }
    }else {
      get.setHeader("Cookie", "r=1234");
    }
    HttpResponse response;
    HttpEntity entity;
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
          // Reading stops after the chunk that contains ENDLIST, or else at end of stream; each
          // chunk is checked on its own.
          if (m3u8Line.contains("ENDLIST")) {
            break;
          }
          Log.i(TAG, "m3u8 line: " + m3u8Content);

        }
        elapsedMillis = (int) (System.currentTimeMillis() - startime);
        Log.i(TAG, "m3u8 finish download");
        this.m3u8Content = m3u8Content;
        is.close();
        // Validity here needs http somewhere in the body, so a playlist that lists only relative
        // segment paths fails.
        if(!m3u8Content.contains("http")){
          Logger.getInstance().log(TAG, "IqiyiUrlParserHLS - _checkUrlValid 这个地址不包含有效的Http视频源:" + url + " -- " + m3u8Content);
        }else{
          ret = true;
        }

      }
    } catch (IOException e) {
      Logger.getInstance().logError(TAG, "IqiyiUrlParserHLS - _checkUrlValid failed", e);
    }finally {
      get.abort();
    }

    return ret;
  }


  /**
   * Returns a quality name and sets qualityLevel as it maps, e.g. uq gives 720 with level 5, and
   * 1080 or hdverify give 1080 with level 6. Any other input returns null and leaves qualityLevel
   * as it was, 6 if never set.
   */
  private String mapQualityLevel(String quality) {
    String realQuality = null;
    if (quality != null) {
      switch (quality) {
        case "sq":
          qualityLevel = 2;
          realQuality = "sd";
          break;
        case "hq":
          qualityLevel = 3;
          realQuality = "hd";
          break;
        case "uq":
          qualityLevel = 5;
          realQuality = "720";
          break;
        case "1080":
          qualityLevel = 6;
          realQuality = "1080";
          break;
        case "hdverify":
          qualityLevel = 6;
          realQuality = "1080";
          break;
      }
    }
    return realQuality;
  }

  /**
   * Maps format names to quality names: flv and mp4 give hd, hd2 gives superhd, hd3 gives 1080p,
   * and anything else or null gives null.
   */
  final String mapFormat(String formatName) {
    String format = null;
    if (formatName != null) {
      switch (formatName) {
        case "flv":
          format = "hd";
          break;
        case "mp4":
          format = "hd";
          break;
        case "hd2":
          format = "superhd";
          break;
        case "hd3":
          format = "1080p";
          break;
      }
    }
    return format;
  }


  @Override
  public void parse(ProfileVideoInfo request, ParseCallback callback) {
    String url = request.getOriginalUrl();
    String formatedQuality = mapQualityLevel(request.getQuality());
    Base64.class.getProtectionDomain();

    // A null or empty mapped quality, or a null URL, reports code 2 and starts neither thread.
    if ((formatedQuality == null) || (url == null) || formatedQuality.equals("")) {
      callback.onParseResult(2, null, null);
    } else {
      // The timeout thread starts in parallel with the parse thread and is its callback, so it is
      // cancelled if the parse finishes first.
      IqiyiHlsTimeoutThread timeoutThread = new IqiyiHlsTimeoutThread(this, callback, request);
      timeoutThread.start();

      IqiyiHlsParseThread parseThread = new IqiyiHlsParseThread(this, "Thread - IqiyiUrlParserHLS - parseUrl", formatedQuality, url, request, timeoutThread);
      TaskExecutor.getInstance().execute(parseThread);
    }
  }
}
