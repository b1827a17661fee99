/*
 * Runs one YouTube playback test in a WebView. bindView stores the view and test config, turns the
 * stored resolution preference into a quality token, inflates the WebView, applies settings and
 * clients, and loads a local test page with the video ID and quality in its query. Page events
 * reach the result recorder through the JavaScript interface and the handler. stop posts message
 * 1; the handler's thread then runs endVideoPlay, which tears down the WebView, has the web client
 * start its proxy thread, and starts a size calculation that posts message 2 so the listener gets
 * the finished info. videoInfo, handler, recorder and mediaUrls are shared with helper classes in
 * this package.
 */
package com.norvedor.videoplayers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.ViewBinder;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.cadence.PlayStopper;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.JSInterfaceObject;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.filelog.Logger;
import com.norvedor.videoplayers.youtubeproxy.YTWebView;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class YouTubeVideoPlayer2 implements ViewBinder, PlayStopper {
    static final String TAG = YouTubeVideoPlayer2.class.getName();
    /**
     * Result record filled during the whole test and handed to the listener once sizes are known;
     * helper threads in this package write to it.
     */
    VideoInfo videoInfo;
    ProfileVideoInfo testConfig;
    VideoParamRecorder resultRecorder;
    StatusData statsCollector;
    /**
     * Bound to the looper of the thread that constructs the player, so the player must be created
     * on a looper thread such as the UI thread; messages 1 and 2 and the latency reports all run
     * there.
     */
    Handler handler;
    private boolean ended;
    private String userAgent;
    private View rootView;
    private Context context;
    private YTWebView webView;
    private YouTubeWebViewClient2 webViewClient;
    /**
     * listener receives the final info on message 2; callback is given to the recorder and told
     * about the info right after bindView.
     */
    VideoInfoCallback listener;
    private VideoInfoListener callback;
    /**
     * Same list instance is handed to the JavaScript interface object created in setupWebView.
     */
    List<String> mediaUrls;

    public YouTubeVideoPlayer2() {
        this.videoInfo = new VideoInfo();
        this.ended = false;
        this.userAgent = "";
        this.statsCollector = new StatusData();
        this.mediaUrls = new ArrayList();
        this.handler = new PlayerHandler(this);
    }

    /**
     * Maps a quality label by the first token found, checked in the order 1080, 1440, 240 or sq,
     * 360 or hq, 480, 720 or uq: "720p" gives "hd720" and "HQ" gives "medium". A label with none
     * of these tokens is returned unchanged in its original case; null input throws.
     */
    public static String normalizeQuality(String quality) {
        String quality_value = quality.toLowerCase();
        if (quality_value.contains("1080")) {
            quality = "hd1080";
        } else if (quality_value.contains("1440")) {
            quality = "hd1440";
        } else if (!quality_value.contains("240") && !quality_value.contains("sq")) {
            if (!quality_value.contains("360") && !quality_value.contains("hq")) {
                if (quality_value.contains("480")) {
                    quality = "large";
                } else if (quality_value.contains("720") || quality_value.contains("uq")) {
                    quality = "hd720";
                }
            } else {
                quality = "medium";
            }
        } else {
            quality = "small";
        }

        return quality;
    }

    /**
     * A zero delay moves the recorder call onto the handler's thread whatever thread calls this,
     * and it runs after any messages already queued.
     */
    void reportLatency(String url, long startTimeMs) {
        this.handler.postDelayed(new DelayedReport(this, url, startTimeMs), 0L);
    }

    /**
     * True when the quality names 1440 or 2k; otherwise true only when the device model contains
     * one specific model string, and false for a null model.
     */
    private boolean isSlowDevice(String quality) {
        boolean slowDevice = true;
        if (quality == null || !quality.contains("1440") && !quality.contains("2k")) {
            String deviceModel = CellInfoHelper.getInstance().getDeviceInfo().getModel();
            if (deviceModel == null || !deviceModel.toLowerCase().contains("sm-g900f")) {
                slowDevice = false;
            }
        }

        return slowDevice;
    }

    /**
     * Same token order as normalizeQuality, but yields the short names used in test type labels:
     * "hd1080" gives "1080" and "medium" gives "hq".
     */
    private String toQualityName(String quality) {
        String quality_value = quality.toLowerCase();
        if (quality_value.contains("1080")) {
            quality = "1080";
        } else if (quality_value.contains("1440")) {
            quality = "2k";
        } else if (!quality_value.contains("240") && !quality_value.contains("sq")) {
            if (!quality_value.contains("360") && !quality_value.contains("hq")) {
                if (quality_value.contains("480")) {
                    quality = "480";
                } else if (quality_value.contains("720") || quality_value.contains("uq")) {
                    quality = "uq";
                }
            } else {
                quality = "hq";
            }
        } else {
            quality = "sq";
        }

        return quality;
    }

    /**
     * Needs bindView to have set the recorder, test config and webView. Settings and clients are
     * applied before the page load so JavaScript and the user agent are in place for its first
     * request.
     */
    private void initVideoPlayer() {
        this.resultRecorder.setVideoInfo(this.videoInfo);
        this.videoInfo.setOriginalUrl(this.testConfig.getOriginalUrl());
        this.configureSettings();
        this.setupWebView();
        String testQuery = this.buildQueryString();
        this.webView.loadUrl("file:///android_asset/youtubePlayer/test.html?" + testQuery);
        Log.i(TAG, "initVideoPlayer loadUrl start");
        this.setTestTypeInfo();
    }

    private String buildQueryString() {
        // The video ID is taken from the prefix length plus one onward: the prefix is 31
        // characters, so the text from index 32 is used, and a shorter URL throws.
        String testId = this.testConfig.getOriginalUrl().
                substring("http://www.youtube.com/watch?v=".length() + 1);
        return "videoID=" + testId + "&quality=" + normalizeQuality(this.testConfig.getQuality());

    }

    private void setTestTypeInfo() {
        this.videoInfo.setWebsiteName("youtube");
        // The adaptive label applies only when the normalized quality contains "default";
        // otherwise the short name is used, e.g. quality "uq" gives "uq LIVE DASH".
        if (normalizeQuality(this.testConfig.getQuality()).contains("default")) {
            this.videoInfo.setTestType("LIVE DASH(ADAPTIVE)");
        } else {
            this.videoInfo.setTestType(this.toQualityName(this.testConfig.getQuality()) + " LIVE DASH");
        }

    }

    @TargetApi(11)
    private void setupWebView() {
        // Added before the test page loads, because WebView exposes an interface only to pages
        // loaded after the call; the page reaches it as injectedObject.
        this.webView.addJavascriptInterface(new JSInterfaceObject(this.context,
                this.resultRecorder, this.handler, this.mediaUrls), "injectedObject");
        // Cache, history, the loaded page and all web storage are cleared, so each test fetches
        // fresh rather than reusing data from an earlier run.
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.loadUrl("about:blank");
        this.webView.freeMemory();
        WebStorage.getInstance().deleteAllData();
        this.webView.setWebChromeClient(new PlayerChromeClient(this));
        this.webView.setOnTouchListener(new TouchBlocker2(this));
        // Kept in a field because endVideoPlay later asks this client to start the proxy thread.
        this.webView.setWebViewClient(webViewClient = new YouTubeWebViewClient2(this));
    }

    @SuppressLint("NewApi")
    private void configureSettings() {
        WebSettings settings = this.webView.getSettings();
        // Both the local test page and the injected interface depend on JavaScript.
        settings.setJavaScriptEnabled(true);
        if (isLegacyWebView()) {
            this.userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
        } else if (!this.isSlowDevice(this.testConfig.getQuality())) {
            this.userAgent = "mozilla/5.0 (windows nt 6.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
        } else {
            this.userAgent = "mozilla/5.0 (windows nt 5.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
        }
        this.userAgent = "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.71 Safari/537.36";
        settings.setUserAgentString(this.userAgent);
        Logger.getInstance().log(TAG, "YouTubeVideoPlayer ['itag='] Using user-agent : " + settings.getUserAgentString());
        // Playback must start without a tap because all touches are blocked; the setter exists
        // only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

    }

    /**
     * True on API 21, or on API 19 when the release string is exactly 4.4.4.
     */
    private boolean isLegacyWebView() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.RELEASE != null && "4.4.4".equals(Build.VERSION.RELEASE) && Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT;
    }

    /**
     * rootView must be a FrameLayout; its children are replaced by the inflated layout, which
     * fills it, and webView is then found by its id.
     */
    private void inflateWebView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View webViewLayout = inflater.inflate(R.layout.video_web_view, (ViewGroup) null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frame = (FrameLayout) this.rootView;
        frame.removeAllViews();
        frame.addView(webViewLayout, param);
        this.webView = (YTWebView) this.rootView.findViewById(R.id.webView);
    }

    /**
     * Runs on the handler thread through message 1. The recorder is closed first; the WebView is
     * then detached from its parent, blanked, stopped, stripped of its clients and destroyed.
     * webView is null afterwards, so this runs once per bindView. The size calculation then runs
     * off this thread and reports back through message 2.
     */
    final void endVideoPlay() {
        Log.i(TAG, "YouTubeVideoPlayer - endVideoPlay");
        this.ended = true;
        this.resultRecorder.onDestroy();
        Log.i(TAG, "YouTubeVideoPlayer - 开始销毁WebView");
        // The inflated layout must hold the WebView inside a LinearLayout with this id.
        LinearLayout root = (LinearLayout) this.rootView.findViewById(R.id.webRootLayout);
        root.removeView(this.webView);

        this.webView.loadUrl("about:blank");
        this.webView.stopLoading();
        this.webView.removeAllViews();
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        this.webView.destroy();
        this.webView = null;
        this.webViewClient.startProxyThread();
        (new VideoSizeCalculator(this, "getVideoSize")).start();
    }

    public void stop() {
        Log.i(TAG, "外部中断该次测试");
        // Posting a message instead of calling endVideoPlay lets stop be called from any thread,
        // while the teardown touches the WebView only on the handler's thread.
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Entry point for a test, and the order matters: the recorder and its callback come first,
     * then the WebView, then the quality, then the load.
     */
    public void bindView(View view, ProfileVideoInfo config) {
        this.rootView = view;
        this.testConfig = config;
        this.context = this.rootView.getContext();
        this.resultRecorder = new VideoParamRecorder(this.context);
        this.resultRecorder.setListener(this.callback);
        this.inflateWebView();

        String quality;
        // The preference comes from one of two stored settings chosen by the probe flag and is
        // matched by its first token: "1080p" gives "hd1080", "720p" gives "uq", and null or
        // anything unmatched gives "sq".
        if (Config.enableProbeX) {
            quality = TestSettingPrefsActivity.getYoukuTestResolution();
        } else {
            quality = TestSettingPrefsActivity.getYoutubeLiveResolution();
        }
        if (quality != null && quality.contains("1080")) {
            this.testConfig.setQuality("hd1080");
        } else if (quality != null && quality.contains("720")) {
            this.testConfig.setQuality("uq");
        } else if (quality != null && quality.contains("480")) {
            this.testConfig.setQuality("480");
        } else if (quality != null && quality.contains("360")) {
            this.testConfig.setQuality("hq");
        } else {
            this.testConfig.setQuality("sq");
        }

        this.initVideoPlayer();
        // Told at once with code 1 and the still-filling info; the callback is null unless
        // onAttachFragment ran first.
        if (this.callback != null) {
            callback.onVideoInfo(1, videoInfo);
        }

    }

    /**
     * Call before bindView, which passes this callback to the newly created recorder.
     */
    public void onAttachFragment(VideoInfoListener callback) {
        this.callback = callback;
    }

    /**
     * Must be set before message 2 arrives, since PlayerHandler calls it without checking.
     */
    public void onAttachHandler(VideoInfoCallback listener) {
        this.listener = listener;
    }

    /**
     * Becomes true at the start of endVideoPlay and is never reset.
     */
    public boolean isStopped() {
        return this.ended;
    }
}
