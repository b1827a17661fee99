/*
 * Runs a YouTube DASH test inside a WebView. bindView creates a VideoParamRecorder, inflates the
 * layout, sets the user agent and web view clients, then loads a bundled test page with video and
 * quality query parameters. Page script reports back through the injected JSInterfaceObject, which
 * receives the recorder, handler and event list. interceptRequest maps selected player, style,
 * font and tracking URLs to bundled assets. stop() posts message 1 so that destroyWebView runs on
 * the handler thread, closing stats, tearing down the web view and delivering videoInfo to the
 * callback set by onAttachHandler.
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
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.ViewBinder;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.cadence.PlayStopper;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.JSInterfaceObject;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.filelog.Logger;
import com.norvedor.videoplayers.youtubeproxy.YTWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class YouTubeVideoPlayer implements ViewBinder, PlayStopper {
	static final String TAG = YouTubeVideoPlayer.class.getName();

	VideoInfo videoInfo = new VideoInfo();
	ProfileVideoInfo viewData;
	private boolean ended = false;
	private Context context;
	private YouTubeWebViewClient webViewClient;
	private YTWebView webView;
	private VideoInfoListener progressListener;
	VideoParamRecorder statsCollector;
	private VideoInfoCallback playerEventListener;
	/**
	 * Chosen in configureWebSettings and empty until then.
	 */
	String userAgent = "";
	StatusData testRecord = new StatusData();
	/**
	 * Passed to JSInterfaceObject in setupWebView.
	 */
	List<String> jsEvents = new ArrayList<>();
	private View rootView;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the player; stop() and both posting methods run through it.
	 */
	private Handler handler = new WebViewHandler(this);

	/**
	 * Maps a quality label to a player quality name by substring, checked in order so the first
	 * match wins: "1080p" gives "hd1080", "HQ" gives "medium", "720p" gives "hd720". Unmatched
	 * text such as "Default" is returned with its original casing, and a null argument throws
	 * NullPointerException.
	 */
	public static String normalizeQuality(String originalQuality) {
		String qualityStr = originalQuality.toLowerCase();
		String quality;
		if (qualityStr.contains("1080")) {
			quality = "hd1080";
		} else if (qualityStr.contains("1440")) {
			quality = "hd1440";
		} else if ((qualityStr.contains("240")) || (qualityStr.contains("sq"))) {
			quality = "small";
		} else if ((qualityStr.contains("360")) || (qualityStr.contains("hq"))) {
			quality = "medium";
		} else if (qualityStr.contains("480")) {
			quality = "large";
		} else if ((qualityStr.contains("720")) || (qualityStr.contains("uq"))) {
			quality = "hd720";
		} else {
			quality = originalQuality;
		}
		return quality;
	}

	/**
	 * Posts with zero delay, so the task runs on the handler's next pass; delayTime only travels
	 * with the task to onVideoUrl.
	 */
	void postDelayedLoad(String url, long delayTime) {
		handler.postDelayed(new DelayedUrlOpenTask(this, url, delayTime), 0);
	}

	/**
	 * Returns a bundled-asset response for known request URLs, or null when nothing matches or the
	 * asset cannot be opened. base.js is replaced only for large, hd720, hd1080 or hd1440; other
	 * qualities fall through to the remaining patterns.
	 */
	final WebResourceResponse interceptRequest(String url) {
		WebResourceResponse response = null;
		if (url != null && url.contains("/yts/jsbin") && url.contains("base.js")) {
			String quality = normalizeQuality(viewData.getQuality());
			if (quality != null
					&& (quality.equals("large") || quality.equals("hd720") || quality.equals("hd1080") || quality.equals("hd1440")))
				return loadBaseJs(quality);
		}

		if (url != null && url.contains("www.youtube.com/player_api")) {
			try {
				InputStream fis = context.getAssets().open("youtubePlayer/js/player_api");
				response = new WebResourceResponse("text/javascript", "UTF-8", fis);
			} catch (IOException e) {
				e.printStackTrace();
				response = null;
			}
		} else if (url != null && url.contains("/yts/jsbin/") && url.contains("www-widgetapi.js")) {
			try {
				InputStream fis = context.getAssets().open("youtubePlayer/js/www-widgetapi.js");
				response = new WebResourceResponse("text/javascript", "UTF-8", fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (url != null && url.contains("/yts/jsbin/") && url.contains("www-embed-player.js")) {
			try {
				InputStream fis = context.getAssets().open("youtubePlayer/js/www-embed-player.js");
				response = new WebResourceResponse("text/javascript", "UTF-8", fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (url != null && url.contains("/yts/cssbin/www-embed-player") && url.contains(".css")) {
			try {
				InputStream fis = context.getAssets().open("youtubePlayer/js/www-embed-player-2x-vflF7aES2.css");
				response = new WebResourceResponse("text/css", "UTF-8", fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (url != null && url.contains("https://fonts.gstatic.com/")) {
			try {
				InputStream fis = context.getAssets().open("youtubePlayer/js/blank");
				response = new WebResourceResponse("font/ttf", "UTF-8", fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (url != null && (url.contains("https://s.youtube.com/api/stats/") || url.contains("https://www.google.com/js/bg")
				|| url.contains("https://static.doubleclick.net/instream"))) {
			try {
				InputStream fis = context.getAssets().open("youtubePlayer/js/blank");
				response = new WebResourceResponse("text/html", "UTF-8", fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Uses the same zero-delay posting as postDelayedLoad, but reports through onUrlRequest.
	 */
	final void postDelayedRemove(String url, long delayTime) {
		handler.postDelayed(new DelayedUrlCloseTask(this, url, delayTime), 0);
	}

	/**
	 * Opens the asset named "base-" plus the quality, e.g. base-hd720; a missing asset logs the
	 * exception and yields null.
	 */
	private WebResourceResponse loadBaseJs(String quality) {
		WebResourceResponse response;
		try {
			InputStream fis = context.getAssets().open("youtubePlayer/js/base-" + quality);
			response = new WebResourceResponse("text/javascript", "UTF-8", fis);
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * Settings and clients are installed before loadUrl, and setupWebView issues its about:blank
	 * load first, so the test page is the last URL requested. setTestTypeInfo then labels
	 * videoInfo.
	 */
	private void initVideoPlayer() {
		statsCollector.setVideoInfo(videoInfo);
		videoInfo.setOriginalUrl(viewData.getOriginalUrl());

		configureWebSettings();
		setupWebView();

		webView.loadUrl("file:///android_asset/youtubePlayer/test.html?" + buildVideoParams());
		Log.i(TAG, "initVideoPlayer loadUrl start");
		setTestTypeInfo();
	}

	/**
	 * True for 1440 or 2k qualities or for one specific device model string. On versions that
	 * isBuggyAndroidVersion does not match, it makes configureWebSettings pick the alternate
	 * desktop user agent.
	 */
	private boolean isExcludedDevice(String quality) {
		if (quality != null && (quality.contains("1440") || quality.contains("2k")))
			return true;

		String phoneModelName = CellInfoHelper.getInstance().getDeviceInfo().getModel();

		if (phoneModelName != null && phoneModelName.toLowerCase().contains("sm-g900f"))
			return true;
		else
			return false;
	}

	/**
	 * Builds the test page query: videoID is the original URL after a fixed prefix length plus
	 * one, and quality is the normalizeQuality result, e.g. "720p" gives quality=hd720. A shorter
	 * URL throws StringIndexOutOfBoundsException.
	 */
	private String buildVideoParams() {
		return "videoID=" + viewData.getOriginalUrl().substring("http://www.youtube.com/watch?v=".length() + 1) + "&quality="
				+ normalizeQuality(viewData.getQuality());
	}

	/**
	 * Uses the same substring order as normalizeQuality but yields short labels for the test type,
	 * e.g. "1440p" gives "2k" and "720p" gives "uq"; unmatched input is returned unchanged.
	 */
	private String toQualityLabel(String originalQuality) {
		String qualityStr = originalQuality.toLowerCase();
		String qualityLabel;
		if (qualityStr.contains("1080")) {
			qualityLabel = "1080";
		} else if (qualityStr.contains("1440")) {
			qualityLabel = "2k";
		} else if ((qualityStr.contains("240")) || (qualityStr.contains("sq"))) {
			qualityLabel = "sq";
		} else if ((qualityStr.contains("360")) || (qualityStr.contains("hq"))) {
			qualityLabel = "hq";
		} else if (qualityStr.contains("480")) {
			qualityLabel = "480";
		} else if ((qualityStr.contains("720")) || (qualityStr.contains("uq"))) {
			qualityLabel = "uq";
		} else {
			qualityLabel = originalQuality;
		}
		return qualityLabel;
	}

	/**
	 * A quality that normalizes to text containing "default" is tagged "DASH(HD Verify)"; any
	 * other gets its short label plus " DASH", e.g. "480p" becomes "480 DASH".
	 */
	private void setTestTypeInfo() {
		videoInfo.setWebsiteName("youtube");
		String normalizedQuality = normalizeQuality(viewData.getQuality());

		if (normalizedQuality.contains("default"))
			videoInfo.setTestType("DASH(HD Verify)");
		else
			videoInfo.setTestType(toQualityLabel(viewData.getQuality()) + " DASH");
	}

	/**
	 * Exposes JSInterfaceObject to page script as injectedObject, and wipes cache, history and web
	 * storage so the test starts without stored data. It then installs the chrome client, the
	 * touch blocker and a new web view client.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupWebView() {
		webView.addJavascriptInterface(new JSInterfaceObject(context, statsCollector, handler, jsEvents), "injectedObject");
		webView.clearCache(true);
		webView.clearHistory();
		webView.loadUrl("about:blank");
		webView.freeMemory();

		WebStorage webStorage = WebStorage.getInstance();
		webStorage.deleteAllData();

		webView.setWebChromeClient(new YouTubeChromeClient(this));
		webView.setOnTouchListener(new TouchBlocker(this));
		webViewClient = new YouTubeWebViewClient(this);
		webView.setWebViewClient(webViewClient);
	}

	/**
	 * Enables JavaScript and sets a desktop user agent: one string on API 21 or 4.4.4, otherwise
	 * one of two chosen by isExcludedDevice. From API 17 it also lets media start without a user
	 * gesture, since TouchBlocker swallows every touch.
	 */
	@SuppressLint("NewApi")
	private void configureWebSettings() {
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		if (isBuggyAndroidVersion()) {
			userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
		} else if (!isExcludedDevice(viewData.getQuality())) {
			userAgent = "mozilla/5.0 (windows nt 6.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
		} else {
			userAgent = "mozilla/5.0 (windows nt 5.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
		}

		webSettings.setUserAgentString(userAgent);
		Logger.getInstance().log(TAG, "YouTubeVideoPlayer ['itag='] Using user-agent : " + webSettings.getUserAgentString());
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
	}

	/**
	 * True on API 21, or on KitKat when the release string is exactly "4.4.4".
	 */
	private boolean isBuggyAndroidVersion() {
		return android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
				|| (Build.VERSION.RELEASE != null && "4.4.4".equals(Build.VERSION.RELEASE) && Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT);
	}

	/**
	 * Replaces the root FrameLayout's children with the video_web_view layout and finds the
	 * YTWebView in it; every later use of webView depends on this step.
	 */
	private void initWebViewLayout() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View playerLayout = inflater.inflate(R.layout.video_web_view, null);

		LinearLayout.LayoutParams playerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		((FrameLayout) rootView).removeAllViews();
		((FrameLayout) rootView).addView(playerLayout, playerLayoutParams);
		webView = (YTWebView) rootView.findViewById(R.id.webView);
	}

	/**
	 * Marks the player ended before teardown. It then detaches the web view from webRootLayout,
	 * blanks it, stops it, drops both clients and destroys it. Finally it releases the web view
	 * client and delivers videoInfo.
	 */
	final void destroyWebView() {
		Log.i(TAG, "YouTubeVideoPlayer - endVideoPlay");

		ended = true;

		statsCollector.onDestroy();

		Log.i(TAG, "YouTubeVideoPlayer - 开始销毁WebView");
		LinearLayout webRootLayout = (LinearLayout) rootView.findViewById(R.id.webRootLayout);
		webRootLayout.removeView(webView);
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.removeAllViews();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;

		webViewClient.release();

		playerEventListener.onVideoInfoReady(videoInfo);
	}

	/**
	 * Does not tear down directly; it queues message 1 so that destroyWebView runs on the
	 * handler's thread.
	 */
	@Override
	public void stop() {
		Log.i(TAG, "外部中断该次测试");
		handler.sendEmptyMessage(1);
	}

	/**
	 * The recorder is created before initVideoPlayer because that step binds videoInfo to it and
	 * passes it to the JS interface. progressListener is read here, so onAttachFragment must be
	 * called first.
	 */
	@Override
	public void bindView(View rootView, ProfileVideoInfo uiCallback) {
		this.rootView = rootView;
		this.viewData = uiCallback;
		this.context = rootView.getContext();
		statsCollector = new VideoParamRecorder(context);
		statsCollector.setListener(progressListener);
		initWebViewLayout();
		initVideoPlayer();
		if (progressListener != null)
			progressListener.onVideoInfo(1, videoInfo);
	}

	@Override
	public void onAttachFragment(VideoInfoListener videoInfoListener) {
		progressListener = videoInfoListener;
	}

	@Override
	public void onAttachHandler(VideoInfoCallback eventHandler) {
		playerEventListener = eventHandler;
	}

	@Override
	public boolean isStopped() {
		return ended;
	}

}
