/*
 * Web client that logs page events and inspects every request as WebView intercepts it. Three
 * one-shot flags control the work per request: the first videoplayback request records the start
 * time and probe status, the first media URL of the chosen test type marks the first segment, and
 * the first get_video_info request is fetched directly, timed and fed back to the page from
 * memory. Media URLs are queued on the test runner, and the runner may supply replacement
 * responses. release stops any proxies and starts the proxy server again on a new thread.
 */
package com.norvedor.videoplayers;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.norvedor.ui.dashtest.UrlUtils;
import com.norvedor.filelog.Logger;
import com.norvedor.videoplayers.youtubeproxy.ProxyServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

class YouTubeWebViewClient extends WebViewClient {

    /**
     * Each flag goes true once and is never reset, so each guarded step in shouldInterceptRequest
     * happens at most once per client.
     */
    private boolean getVideoInfoStarted;
    private boolean startTimeRecorded;
    private boolean testStarted;
    private ProxyServer videoProxy;
    private ProxyServer audioProxy;

    final YouTubeVideoPlayer testRunner;

    /**
     * Holds the fetched get_video_info body; a new buffer is made on each fetch.
     */
    private ByteArrayOutputStream videoInfoBuffer;

    public YouTubeWebViewClient(YouTubeVideoPlayer youTubeVideoPlayer) {
        this.getVideoInfoStarted = false;
        this.startTimeRecorded = false;
        this.testStarted = false;
        this.videoInfoBuffer = null;
        this.testRunner = youTubeVideoPlayer;
        // Only logs: a zero height means the quality named none of 720, 1080 or 1440.
        if(getQualityHeight() > 0){
            Log.i(YouTubeVideoPlayer.TAG, "YouTubeWebViewClient YouTube 正常模式生效");
        } else {
            Log.e(YouTubeVideoPlayer.TAG, "_getHeight equals 0, cannot init ytSegBlocksManager, input quality is: " + youTubeVideoPlayer.viewData.getQuality());
        }

    }

    /**
     * Maps quality to a pixel height, checking uq or 720 first, then 1080, then 2k or 1440:
     * "hd1080" gives 1080, while "hq" and null give 0.
     */
    private int getQualityHeight(){
        int CONST_LEN_1440 = 1440;
        int CONST_LEN_1080 = 1080;
        int _getHeight = 0;
        String quality = testRunner.viewData.getQuality();
        if(null != quality){
            if (quality.contains("uq") || quality.contains("720")) {
                _getHeight = 720;
            } else if (quality.contains("1080")) {
                _getHeight = CONST_LEN_1080;
            } else if (quality.contains("2k") || quality.contains("1440")) {
                _getHeight = CONST_LEN_1440;
            } else {
                _getHeight = 0;
            }
        }
        return _getHeight;
    }

    /**
     * Stops whichever proxies are set, then starts the proxy server on a background thread.
     */
    public void release() {
        if(videoProxy != null){
            videoProxy.stop();
        }
        if(audioProxy != null){
            audioProxy.stop();
        }

        Thread proxyStartThread = new ProxyStartThread(this);
        proxyStartThread.start();
    }

    public void onLoadResource(WebView view, String url) {
        Logger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient onLoadResource: " + url);
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onPageFinished");
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onPageStarted: " + url);
        super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedHttpAuthRequest");
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedLoginRequest");
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedSslError");
        super.onReceivedSslError(view, handler, error);
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onUnhandledKeyEvent");
        super.onUnhandledKeyEvent(view, event);
    }

    /**
     * WebView calls this on a background thread for each request, which is why the blocking fetch
     * below can run here.
     */
    @SuppressLint({"NewApi"})
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient shouldInterceptRequest: " + url);
        long l1 = System.currentTimeMillis();

        // The runner gets the first chance to supply a response; the later delayed load is posted
        // only when it returns none.
        WebResourceResponse modifiedResponse = this.testRunner.interceptRequest(url);

        // Media requests not sent to the manifest host have their itag logged and are queued on
        // the runner; a malformed URL skips only the log line.
        if ((url.contains("mime=video")) && !(url.contains("manifest.googlevideo.com"))) {
            try {
                URL url_video = new URL(url);
                String itag = UrlUtils.getQueryParam(url_video, "itag");
                Logger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient itag=" + itag);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            testRunner.jsEvents.add(url);
        }
        // Only the first videoplayback request starts the stats collector and stamps the start
        // time.
        if ((url.contains("googlevideo.com/videoplayback")) && !(startTimeRecorded)) {
            startTimeRecorded = true;
            testRunner.statsCollector.onCreate();
            testRunner.statsCollector.onInfo(701, 0);
            long startCreateTime = System.currentTimeMillis();
            testRunner.videoInfo.setStartCreateTime(startCreateTime);
            Log.i(YouTubeVideoPlayer.TAG, "设置 Startcreatetime here as "
                    + testRunner.videoInfo.getStartCreateTime());
            // In probe mode, with network type "PROBE" or "IBS", the start time is reported:
            // status code 4 for "PROBE" and 16 for "IBS", status text "0", then action 4 is
            // dispatched.
            if (Config.enableProbe || Config.enableProbeX) {
                if (VideoTestManager.getInstance().getNetworkType().equals("IBS")
                        ||VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                    if(VideoTestManager.getInstance().getNetworkType().equals("PROBE")){
                        testRunner.testRecord.setStatusCode(4);
                    } else {
                        testRunner.testRecord.setStatusCode(16);
                    }
                    testRunner.testRecord.setStatusDetail(startCreateTime + "");
                    testRunner.testRecord.setStatusText("0");
                    VideoTestManager.getInstance().setKqiMeter(testRunner.testRecord);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
            }
        }
        // The first media URL matching the test type counts as the first segment; later matches
        // are ignored.
        if (url.contains("mime=video") && UrlUtils
                .isUrlMatchTestType(url, testRunner.videoInfo.getTestType()) && !(testStarted)) {
            testStarted = true;
            testRunner.statsCollector.onFirstSegmentUrl(url);
        }

        // Without a replacement response, the load is handed to the runner with the current time,
        // and the time spent in this method so far is logged.
        if(modifiedResponse == null){
            long jsdelay = System.currentTimeMillis();
            testRunner.postDelayedLoad(url, jsdelay);
            long l2 = System.currentTimeMillis();
            Logger.getInstance().log(YouTubeVideoPlayer.TAG, "intercept debug delay: " + (l2 - l1) + " ms, WebViewClient shouldInterceptRequest: " + url);
        }

        //Aim: Prepare the video info

        if (url.contains("www.youtube.com/get_video_info") && !getVideoInfoStarted) {
            // Set before fetching, so a failed fetch is not retried on the next get_video_info
            // request.
            getVideoInfoStarted = true;
            Log.i(YouTubeVideoPlayer.TAG, "webview debug: get_video_info start here");

            URL _url = null;
            HttpURLConnection connection = null;
            InputStream inputStream = null;

            try {
                URI uri = URI.create(url);
                _url = uri.toURL();
                long l3 = System.currentTimeMillis();
                connection = (HttpURLConnection) _url.openConnection();
                // Sends the runner's user agent, so the server sees the same client as the page's
                // own requests.
                connection.setRequestProperty("User-Agent", testRunner.userAgent);
                inputStream = connection.getInputStream();

                this.videoInfoBuffer = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int i = 0;
                // read returns -1 at end of stream; each chunk of up to 1024 bytes is appended in
                // full.
                while ((i = inputStream.read(buffer)) > -1) {
                    videoInfoBuffer.write(buffer, 0, i);
                }
                this.videoInfoBuffer.flush();
                Log.i(YouTubeVideoPlayer.TAG, "webview debug: get_video_info read finish, local cache finish");
                long l4 = System.currentTimeMillis();
                // Latency spans opening the connection through the last byte read, in whole
                // milliseconds.
                testRunner.videoInfo.setMPDDownloadLatency((int) (l4 - l3));
                this.testRunner.postDelayedRemove(url, l4);
                // The buffered body becomes the response, so WebView does not fetch get_video_info
                // itself.
                modifiedResponse = new WebResourceResponse("application/x-www-form-urlencoded",
                        "gzip", new ByteArrayInputStream(videoInfoBuffer.toByteArray()));
                Log.i(YouTubeVideoPlayer.TAG, "webview debug: get_video_info response is initialized");
                connection.disconnect();
                inputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Releases the connection and stream on both the success and failure paths.
                if (connection != null) {
                    connection.disconnect();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // The base method returns null, which makes WebView load the URL itself.
        return modifiedResponse == null ? super.shouldInterceptRequest(view, url) : modifiedResponse;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient shouldOverrideUrlLoading: " + url);
        // Every navigation is loaded in this same WebView, and returning true stops WebView's
        // default handling of the link.
        view.loadUrl(url);
        return true;
    }
}
