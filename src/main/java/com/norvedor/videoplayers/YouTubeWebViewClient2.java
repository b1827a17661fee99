/*
 * Watches the embedded player's web traffic to record video stream URLs, playback start time and
 * request latency into the player object it is given. The constructor only maps the configured
 * quality string to a pixel height so it can log whether that quality is recognized.
 * shouldInterceptRequest does most of the work. Each resource request is logged, and every video
 * URL outside the manifest host is added to player.mediaUrls and pushed into videoInfo. The first
 * videoplayback request stamps the start create time and may dispatch a probe event, and the first
 * URL matching the test type is recorded. Two boolean latches keep those one-time steps from
 * repeating.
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
import com.norvedor.filelog.Logger;
import com.norvedor.ui.dashtest.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;

// Custom WebViewClient to load YouTube embedded player in a WebView
class YouTubeWebViewClient2 extends WebViewClient {
    /**
     * Shared player state that this client writes into: mediaUrls, videoInfo, resultRecorder and
     * statsCollector are all reached through it, and testConfig supplies the quality string.
     */
    final YouTubeVideoPlayer2 player;

    /**
     * Latches on the first googlevideo.com/videoplayback request, so the start create time, the
     * playback event and the probe dispatch happen once per client instance.
     */
    private boolean videoPlaybackSeen;
    /**
     * Latches after the first matching video URL is recorded; it is tested on every playback
     * request, so at most one URL is recorded.
     */
    private boolean itagMatched;

    /*
     * YouTubeWebViewClient constructor
     */
    public YouTubeWebViewClient2(YouTubeVideoPlayer2 player) {
        videoPlaybackSeen = false;
        itagMatched = false;
        this.player = player;
        // Only logs; a zero height means the quality string matched none of the known labels, for
        // example null or "4k".
        if (_getHeight() <= 0) {
            Log.e(YouTubeVideoPlayer2.TAG, "_getHeight equals 0, cannot init ytSegBlocksManager, input quality is: " + player.testConfig.getQuality());
        } else {
            Log.i(YouTubeVideoPlayer2.TAG, "YouTubeWebViewClient YouTube 正常模式生效");
        }
    }

    /**
     * Maps the quality label to a pixel height by substring tests in a fixed order, so the first
     * match wins: "hd1080" gives 1080 and "uq" gives 720, but "hq720" gives 360 because the hq
     * test comes first; no match gives 0.
     */
    private int _getHeight() {
        int height = 0;
        String heightStr = player.testConfig.getQuality();
        if (heightStr != null) {
            if (heightStr.contains("sq") || heightStr.contains("240")) {
                height = 240;
            } else if (heightStr.contains("hq") || heightStr.contains("360")) {
                height = 360;
            } else if (heightStr.contains("480")) {
                height = 480;
            } else if (heightStr.contains("uq") || heightStr.contains("720")) {
                height = 720;
            } else if (heightStr.contains("1080")) {
                height = 1080;
            } else if(heightStr.contains("2k") || heightStr.contains("1440")) {
                height = 1440;
            }
        }
        return height;
    }


    /**
     * Each call creates and starts a fresh ProxyStartThread2 bound to this client.
     */
    public void startProxyThread() {
        ProxyStartThread2 proxyTheread = new ProxyStartThread2(this);
        proxyTheread.start();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.getInstance().log(YouTubeVideoPlayer2.TAG,"WebViewClient onLoadResource: " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onPageFinished");
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onPageStarted: " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onReceivedHttpAuthRequest");
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm,
                                       String account, String args) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onReceivedLoginRequest");
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onReceivedSslError");
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        Log.i(YouTubeVideoPlayer2.TAG,"WebViewClient onUnhandledKeyEvent");
        super.onUnhandledKeyEvent(view, event);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Called for each resource the page loads; interceptStart is taken here so the final log
        // line shows how long the whole hook took.
        Logger.getInstance().log(YouTubeVideoPlayer2.TAG,"WebViewClient shouldInterceptRequest: " + url);
        long interceptStart = System.currentTimeMillis();
        // Nothing in this method sets this to true, so every request takes the latency branch and
        // falls through to the default response.
        Boolean gotProxy = false;

        // 解析出 mime=video 的url
        if (url.contains("mime=video") && (!(url.contains("manifest.googlevideo.com")))) {
            // The itag is parsed only for the log; a malformed URL is printed and is still added
            // to the media list below.
            try {
                URL url1 = new URL(url);
                Logger.getInstance().log(YouTubeVideoPlayer2.TAG,"WebViewClient itag=" + UrlUtils.getQueryParam(url1, "itag"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The whole collection is handed to videoInfo again after each add, so videoInfo
            // reflects every video URL seen so far.
            player.mediaUrls.add(url);
            player.videoInfo.setVideoUrls(player.mediaUrls);
        }

        // first video playback request: record the start create time
        if (url.contains("googlevideo.com/videoplayback")) {
            if (!videoPlaybackSeen) {
                videoPlaybackSeen = true;
                player.resultRecorder.onPlaybackRequest();
                player.resultRecorder.recordEvent(701, 0);
                long nowTimeMillis = System.currentTimeMillis();
                // The same timestamp becomes the stored start create time and, on probe runs, the
                // status detail string sent below.
                player.videoInfo.setStartCreateTime(nowTimeMillis);
                // Probe reporting needs a probe flag in Config and a network type of IBS or PROBE.
                // PROBE sends status code 4 and IBS sends 16, and the collector is set on the
                // manager before dispatchAction(4) is called.
                if ((Config.enableProbe || Config.enableProbeX) && (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
                    if (VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                        player.statsCollector.setStatusCode(4);     //TimeStamp.EVENTTYPE_PLAYINIT = 4
                    } else {
                        player.statsCollector.setStatusCode(16);    // TimeStamp.EVENTYPE_PLAYINIT = 16
                    }
                    player.statsCollector.setStatusDetail("" + nowTimeMillis);
                    player.statsCollector.setStatusText("0");  // All other param incl. TimeStampos unused for 4(playinit)
                    VideoTestManager.getInstance().setKqiMeter(player.statsCollector);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
                Log.i(YouTubeVideoPlayer2.TAG, "设置 Startcreatetime here as " + player.videoInfo.getStartCreateTime());
            }
            // Evaluated on every playback request until the first matching video URL is recorded.
            if (url.contains("mime=video") && UrlUtils.isUrlMatchTestType(url, player.videoInfo.getTestType()) && !itagMatched) {
                // The URL must pass both the mime=video test and UrlUtils.isUrlMatchTestType
                // against videoInfo's test type; the latch is set before recording, so only this
                // request reaches recordVideoUrl.
                itagMatched = true;
                player.resultRecorder.recordVideoUrl(url);
            }

        }

        if (!gotProxy) {
            //report latency
            long start = System.currentTimeMillis();
            // Latency is reported for every intercepted URL, not only video ones, with a start
            // time taken just before the call.
            player.reportLatency(url, start);
            Logger.getInstance().log(YouTubeVideoPlayer2.TAG,"intercept debug delay: " + (System.currentTimeMillis() - interceptStart)
                    + " ms, WebViewClient shouldInterceptRequest: " + url);
        }
        // With gotProxy false this returns the WebViewClient default of null, which lets the
        // WebView load the request itself.
        return !gotProxy ? super.shouldInterceptRequest(view, url) : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.getInstance().log(YouTubeVideoPlayer2.TAG,"WebViewClient shouldOverrideUrlLoading: " + url);
        // Loads the URL here and reports the navigation as handled.
        view.loadUrl(url);
        return true;
    }
}
