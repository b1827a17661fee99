/*
 * Helpers and entry point for the newer YouTube path. parse queues a YoutubeParseThread on
 * TaskExecutor. That thread calls fetchContent, buildYoutubeUrl, extractVideoId, extractDashMpd
 * and extractManifestUrl in that order. The helpers scan raw strings for fixed markers.
 * buildYoutubeUrl, extractDashMpd and extractManifestUrl catch their own exceptions and return
 * null. fetchContent returns null on an I/O error and "" when the reply has no body.
 * extractVideoId returns "" when no id is found.
 */
package com.norvedor.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

public class YoutubeUrlParser implements UrlParser {

    final static String TAG = YoutubeUrlParser.class.getName();

    //特殊方法，获取视频的url
    final String buildYoutubeUrl(String src_url){
        String ret = null;
        if (src_url!=null){
            try {
                // Takes the 11 characters after the videoId meta tag. If the tag is absent,
                // indexOf gives -1 and the 11 characters are taken from just past the marker's
                // length into the page. Only a page too short for that throws, giving null.
                int index = src_url.indexOf("<meta itemprop=\"videoId\" content=\"", 0);
                index = index + "<meta itemprop=\"videoId\" content=\"".length();
                ret = "https://www.youtube.com/watch?v=" + src_url.substring(index,index+11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /*
     *解析youtube返回的清单文件xml，提取有效url
     */
    final String extractManifestUrl(String xml) {
        String ret = null;
        boolean quit = false;
        int start, end, next_index = 0;
        String video_link = null;
        String baseUrlStart = "<BaseURL>";
        String baseUrlEnd = "</BaseURL>";
        try {
            if (xml != null && xml.contains("BaseURL")) {
                do {
                    // Walks the BaseURL elements from the previous end and returns the first text
                    // that lacks "audio". For example, with an audio URL first and a video URL
                    // second, the second is returned.
                    start = xml.indexOf(baseUrlStart, next_index + (baseUrlStart.length())) + baseUrlStart.length();
                    end = xml.indexOf(baseUrlEnd, next_index + baseUrlEnd.length());

                    // no more entries
                    if (!(start > 0 && start <= end && end <= xml.length()))
                        quit = true;

                    video_link = xml.substring(start, end);

                    if (video_link != null && !video_link.contains("audio")) {
                        ret = video_link;
                        break;
                    }
                    next_index = end;
                } while (!quit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    final String extractDashMpd(String url) {
        String dashmpd=null;
        String REGEX_DASHMPD = "dashmpd=";
        try{
            if (url!=null && url.length()!=0 && url.contains("dashmpd")){
                // Takes the dashmpd= value up to the next & and URL-decodes it. If dashmpd is the
                // last parameter, indexOf gives -1, substring throws, and the catch turns the
                // result into null.
                int indexStart = url.indexOf(REGEX_DASHMPD)+REGEX_DASHMPD.length();
                int indexEnd = url.indexOf("&",indexStart);
                dashmpd = URLDecoder.decode(url.substring(indexStart, indexEnd),"utf-8");
            }
        }catch (Exception e){
            e.printStackTrace();
            dashmpd="";
        }
        // Empty and failed results both come back as null, which YoutubeParseThread treats as
        // having no manifest.
        if (dashmpd==null||dashmpd.equals("")){
            dashmpd=null;
        }
        return dashmpd;
    }

    /**
     * Reads the whole body without checking the status, joining lines without separators, so an
     * error page is returned like any other body.
     */
    final String fetchContent(String url){
        String content = "";
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000); // 连接超时
        HttpConnectionParams.setSoTimeout(params, 8000); // Socket超时

        final HttpGet httpGet = new HttpGet(url);
        try {
            final HttpResponse response = httpClient.execute(httpGet);
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                final InputStream inputStream = entity.getContent();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    content += line;
                }
                return content;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            httpGet.abort();
        }

        return content;
    }

    final String extractVideoId(String url){
        String ret = "";
        // Everything after the first "v=" up to whitespace, including any parameters after it, or
        // "" when there is no match.
        Matcher m = Pattern.compile("v=(\\S+)").matcher(url);
        if (m.find())
            ret = m.group(1);
        return ret;
    }

    //通过源url，获取清单url，并在线程中
    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback) {
        String url = request.getOriginalUrl();
        String quality = request.getQuality();

        if(quality == null || url == null || quality == null)
            callback.onParseResult(2, null, null);

        // The network work runs on TaskExecutor, so this method returns before any result reaches
        // the callback.
        YoutubeParseThread youtubeParseThread = new YoutubeParseThread(this, "Thread - YoutubeUrlParser - parseUrl", url, request, callback);
        TaskExecutor.getInstance().execute(youtubeParseThread);
    }
}
