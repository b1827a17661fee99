/*
 * Probes URLs over HTTP with a fresh HttpURLConnection per call, disconnecting it in finally so no
 * connection state is shared between calls. getContentLength reads the Content-Length header of a
 * 2xx response. checkConnection reports whether the response status is 2xx or 3xx.
 */
package com.norvedor.d.videoconf;

import android.content.Context;
import android.util.Log;

import com.norvedor.network.AppPaths;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class YoutubeUrlChecker {
    public static String baseDir = AppPaths.rootDir;
    public static String youtubeUrlFile = "youtube_url.csv";
    public static String youtubeUrl1080File = "youtube_url_1080.csv";
    public static String youtubeUrl2kFile = "youtube_url_2k.csv";

    public static final String TAG = YoutubeUrlChecker.class.getName();
    private Context context;
    public int limit = 100;
    public int count = 0;
    public YoutubeUrlChecker(){}
    public YoutubeUrlChecker(Context context){
        this.context = context;
    }


    /**
     * Returns 0 when the URL is null or empty, when the status is not 2xx, when the header is
     * absent, empty or "null", or when opening or reading the connection fails. Both timeouts are
     * 8 s. A non-numeric header makes parseLong throw NumberFormatException, which is not caught
     * here.
     */
    public long getContentLength(String url){
        URL serverUrl;
        HttpURLConnection conn = null;
        long connLen = 0;
        try {
            if (url == null || "".equals(url)) {
                return connLen;
            }
            serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl
                    .openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // getResponseCode sends the request and waits for the status line, so the timeouts set
            // above apply to it.
            final int responseFlag = conn.getResponseCode();
            if (responseFlag>=200&&responseFlag<300){
                if(conn!=null){
                    String connLenStr = conn.getHeaderField("Content-Length");
                    if (connLenStr!=null&&!connLenStr.equals("null")&&!connLenStr.equals("")){
                        connLen= Long.parseLong(connLenStr);
                    }
                }
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }finally{
            if (conn != null) {
                conn.disconnect();
            }
        }
        return connLen;
    }

    /**
     * Returns false for a null or empty URL and for any exception, because every Exception is
     * caught. Otherwise the result depends only on the status code, with 4 s connect and read
     * timeouts.
     */
    public boolean checkConnection(String requestUrl) {
        boolean iconnect=false;
        URL url;
        HttpURLConnection conn = null;
        try {
            if (requestUrl==null || "".equals(requestUrl)) {
                return iconnect;
            }
            url = new URL(requestUrl); // 创建连接
            conn = (HttpURLConnection) url.openConnection();
            //  设置超时间为4秒
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            final int responseFlag = conn.getResponseCode();
            Log.i(TAG, "checkConnection : Youtube responseFlag: " + responseFlag);
            // Example: 200 and 302 count as reachable, while 404 and 500 do not.
            if (responseFlag>=200&&responseFlag<400){
                iconnect=true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            if (conn != null) {
                conn.disconnect();
            }
        }
        return iconnect;
    }
}
