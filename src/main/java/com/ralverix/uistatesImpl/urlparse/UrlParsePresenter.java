/*
 * Turns a country code into a ProfileVideoInfo that names the video site, quality and URL for a
 * video test. call() stores the country code and runs oneShot. oneShot either builds a full result
 * through getDesiredQuality, getVideoType and resolveUrl, or creates one holding only a quality.
 * It then adjusts that result from the start state, optionally picks a server, and passes it to
 * UrlFetcher with a ParseUrlListener that holds this presenter. call() blocks on this instance's
 * monitor until it is notified, then applies the dash quality format. parseWithFallback reruns the
 * parse with another site type, and resolveSegmentUrl turns a fetched result into its first
 * segment URL.
 */
package com.ralverix.uistatesImpl.urlparse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.StartStateController;
import com.ralverix.uistatesImpl.UrlFetcher;
import com.ralverix.uistatesImpl.UrlParseResult;
import com.ralverix.uistatesImpl.ytplayer.YouTubeResolutionHelper;
import com.taldevio.Config;
import com.taldevio.ResolutionLabel;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.utils.ServerSelector;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.logging.FileLogger;
import com.norvedor.d.videoconf.VideoUrlLoader;
import com.norvedor.d.videoconf.YoukuUrlLoader;
import com.norvedor.d.videoconf.YoutubeLiveUrlLoader;
import com.norvedor.ui.dashtest.UrlUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mlab.android.speedvideo.operator.R;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Rx function from country code to parsed video info. The call to call() blocks its calling thread in
 * wait() until another party notifies this instance, so it must not run on a thread that the
 * notifier also needs.
 */
public class UrlParsePresenter implements rx.functions.Func1<String, ProfileVideoInfo> {
    static final String TAG = UrlParsePresenter.class.getName();
    /**
     * Source of the test states; the StartStateController among them supplies the quality and
     * original URL that the getDesiredQuality and applyTestSettings methods read.
     */
    private final VideoTestEngine stateMachine;
    /**
     * The info being built. oneShot replaces it, call() formats and returns it, and
     * parseWithFallback reads its site name from the previous attempt.
     */
    ProfileVideoInfo result;
    boolean resultRequested = false;
    boolean finished = false;
    boolean ready = false;
    /**
     * Stored by call() so that applyDashFormat, which runs after the wait, can recompute the
     * quality for the same country.
     */
    String countryCode = null;
    private final Context context;
    Serializable payload;
    /**
     * Playlist text stored by resolveSegmentUrl for the youku and migu sites.
     */
    private String m3u8Content;

    /**
     * Must be constructed while the engine's fragment is attached to an activity, since
     * getActivity() returns null otherwise and the chain throws.
     */
    public UrlParsePresenter(VideoTestEngine stateMachine) {
        this.stateMachine = stateMachine;
        this.context = stateMachine.getFragment().getActivity().getApplicationContext();
    }

    /**
     * Applies to YouTube results only. It overwrites the quality with a freshly computed
     * getDesiredQuality value rather than the current one, adding a "dash-" prefix when missing.
     * For example "uq" becomes "dash-uq", and an "http-uq" set by applyUqQuality is replaced as
     * well.
     */
    private ProfileVideoInfo applyDashFormat(ProfileVideoInfo result) {
        String webSiteName = result.getWebsiteName();
        if (webSiteName.equals("youtube")) {
            if (getDesiredQuality(countryCode).contains("dash")) {
                result.setQuality(getDesiredQuality(countryCode));
            } else {
                result.setQuality("dash-" + getDesiredQuality(countryCode));
            }
        }
        return result;
    }

    /**
     * 根据开始状态中的视频地址调整网站类型、清晰度和视频信息
     */
    private ProfileVideoInfo applyTestSettings(ProfileVideoInfo result, String countryCode) {
        SharedPreferences prefs_local = PreferenceManager.getDefaultSharedPreferences(context);
        // Acts only with a local video server, or with QUIC enabled and no video server; in every
        // other case the result comes back unchanged.
        if (TestSettingPrefsActivity.isLocalVideoServer()
                || Config.enableQuic && !TestSettingPrefsActivity.shouldUseVideoServer()) {
            // Keeps the value of the last StartStateController met in the iteration; it stays null
            // when there is none, and then nothing is changed.
            Iterator<VideoTestState> ite = stateMachine.getStateIterator();
            ProfileVideoInfo startMemoto = null;
            while (ite.hasNext()) {
                VideoTestState state = ite.next();
                startMemoto = state instanceof StartStateController ? (ProfileVideoInfo) state.getStateValue() : startMemoto;
            }
            if (startMemoto != null) {
                if (startMemoto.getOriginalUrl() != "" && startMemoto.getOriginalUrl() != null) {
                    result.setOriginalUrl(startMemoto.getOriginalUrl());
                    // A youku start URL maps to youku_hpd or youku for country "cn" (compared
                    // case-insensitively), depending on proxy simulate mode. Other countries are
                    // switched to YouTube with a fixed video.
                    if (startMemoto.getOriginalUrl().contains("youku")) {
                        if (countryCode.toLowerCase().equals("cn")) {
                            if (TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                                result.setWebsiteName("youku_hpd");
                            } else {
                                result.setWebsiteName("youku");
                            }
                        } else {
                            result.setWebsiteName("youtube");
                            result.setOriginalUrl("https://www.youtube.com/watch?v=vpyeQeTDGFA");
                        }
                    } else if (startMemoto.getOriginalUrl().contains("youtube")) {
                        // The prefix is added once, so "720" becomes "dash-720" while "dash-720"
                        // is left as it is.
                        if (!result.getQuality().contains("dash")) {
                            result.setQuality("dash-" + result.getQuality());
                        }
                        result.setWebsiteName("youtube");
                    } else {
                        //local
                        result.setWebsiteName("local");
                        // Any other URL counts as a local video. Its duration and size are copied
                        // only when the size is non-null and the duration is non-zero.
                        if (startMemoto.getSize() != null && startMemoto.getDuration() != 0) {
                            result.setDuration(startMemoto.getDuration());
                            result.setSize(startMemoto.getSize());
                        }
                    }
                    // With auto resolution on a custom build outside "CN", the URL info is
                    // reloaded for the current URL according to VP9 support. When the loader
                    // returns null, the existing URL, duration and size are kept.
                    if (TestSettingPrefsActivity.isAutoResolution() && !countryCode.equals("CN") && Config.customVersion) {
                        VideoUrlLoader videoUrlLoader = new VideoUrlLoader(context);
                        ProfileVideoInfo tmp = videoUrlLoader.loadVideoUrlInfo(YouTubeResolutionHelper.supportsVp9(), result.getOriginalUrl());
                        if (tmp != null) {
                            result.setOriginalUrl(tmp.getOriginalUrl());
                            result.setDuration(tmp.getDuration());
                            result.setSize(tmp.getSize());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps a resolution preference, or a QUIC service value, to a quality label. The service value
     * replaces the preference only when it is non-null, non-empty and not "0".
     */
    private String getVideoQuality(Context context, String countryCode) {
        String  videoQuality;
        if (countryCode.equals("CN")) {
            SharedPreferences prefs_local = PreferenceManager.getDefaultSharedPreferences(context);
            videoQuality = prefs_local.getString(context.getString(R.string.youku_test_resolution_pref_key), "1080P");
            if (Config.enableQuic) {
                String qualityFromService = VideoTestManager.getInstance().getDataUsage();
                if (qualityFromService != null && !qualityFromService.equals("") && !qualityFromService.equals("0")) {
                    videoQuality = qualityFromService;
                }
            }
            // The order of the checks matters because the first match wins. "1080P" or "auto"
            // gives "1080", "720P" gives "uq", and both "480P" and "540P" give "hq".
            if (videoQuality.toLowerCase().contains("1080") || videoQuality.toLowerCase().contains("auto")) {
                videoQuality = "1080";
            } else if (videoQuality.toLowerCase().contains("720")) {
                videoQuality = "uq";
            } else if (videoQuality.toLowerCase().contains("480")) {
                videoQuality = "hq";
            } else if (videoQuality.toLowerCase().contains("540")) {
                videoQuality = "hq";
            } else if (videoQuality.toLowerCase().contains("360")) {

                // For 360, the result is "hq" when the chosen video preference contains "tencent"
                // and "sq" otherwise. A start offset of "2" forces "sq" either way.
                videoQuality = prefs_local.getString(context.getString(R.string.youku_test_video_pref_key), "1").contains("tencent") ? "hq" : "sq";
                if (VideoTestManager.getInstance().getStartOffset().equals("2"))  {
                    videoQuality = "sq";
                }

            } else {
                videoQuality = "sq";
            }


        } else {
            // Auto resolution yields "default". That matches none of the checks below, so it ends
            // up as "sq".
            if(TestSettingPrefsActivity.isAutoResolution()){
                videoQuality = "default";
            }else {
                SharedPreferences prefs_local = PreferenceManager.getDefaultSharedPreferences(context);
                videoQuality = prefs_local.getString(context.getString(R.string.youku_test_resolution_pref_key), "1080P");
                if (Config.enableQuic) {
                    String qualityFromService = VideoTestManager.getInstance().getDataUsage();
                    if (qualityFromService != null && !qualityFromService.equals("") && !qualityFromService.equals("0")) {
                        videoQuality = qualityFromService;
                    }
                }
            }

            // Outside "CN", "2k" and "1440" both map to "1440", "480" stays "480", and 360 maps to
            // "hq". Anything unrecognised becomes "sq".
            if(videoQuality.toLowerCase().contains("1080")){
                videoQuality = "1080";
            } else if(videoQuality.toLowerCase().contains("2k") || videoQuality.toLowerCase().contains("1440")){
                videoQuality = "1440";
            } else if (videoQuality.toLowerCase().contains("720")) {
                videoQuality = "uq";
            } else if (videoQuality.toLowerCase().contains("480")) {
                videoQuality = "480";
            } else if (videoQuality.toLowerCase().contains("360")) {
                videoQuality = "hq";
            } else {
                videoQuality = "sq";
            }
        }
        Log.i(TAG, "getVideoQualityFromConfig 定制测试版本，选择的播放清晰度按照配置文件中来，选择国家码为：" + countryCode + " 测试的清晰度为：" + videoQuality);
        return videoQuality;
    }


    /**
     *  返回字符串从第 start 个字符开始的部分
     */
    public static String substringFrom(String str, int start){
        if (str == null || str.length() < start){
            return null;
        }
        char[] chars = str.toCharArray();
        char[] ret = new char[chars.length - start];
        for (int i=0;i < ret.length;i++){
            ret[i] = chars[i + start];
        }
        return String.copyValueOf(ret);
    }

    /**
     * Prefers the current live URL when the loader returns one containing "http", and otherwise
     * falls back to a fixed watch URL.
     */
    private String getYoutubeUrl(String countryCode, String websiteName, String quality) {
        YoutubeLiveUrlLoader youtubeLiveUrlLoader = new YoutubeLiveUrlLoader();
        String youtube_url = youtubeLiveUrlLoader.getLiveUrl();
        if (youtube_url != null && youtube_url.contains("http")) {
            return youtube_url;
        }
        return "https://www.youtube.com/watch?v=YPv9yKC76hE";
    }

    private void oneShot(String countryCode, String outputVideoType) {
        Log.i(TAG, "oneShot - start 尝试开始选取和解析URL，CountryCode：" + countryCode);
        // A full build happens when override is enabled or neither video-server mode is on.
        // Otherwise only the quality is set, and site and URL are left to applyTestSettings and
        // the server selection.
        if (TestSettingPrefsActivity.isOverrideEnabled() ||
                !(TestSettingPrefsActivity.shouldUseVideoServer() || TestSettingPrefsActivity.isLocalVideoServer())) {
            result = buildResult(countryCode);
        } else {
            result = new ProfileVideoInfo();
            String videoQuality = getDesiredQuality(countryCode);
            result.setQuality(videoQuality);
        }

        // A non-empty outputVideoType forces the site name; parseWithFallback uses this to retry
        // as youku or youku_hpd.
        if (outputVideoType != null && !"".equals(outputVideoType)) {
            result.setWebsiteName(outputVideoType);
        }

        // Uses the same condition that applyTestSettings checks internally, with override mode
        // excluded.
        if ((TestSettingPrefsActivity.isLocalVideoServer() || (Config.enableQuic && !TestSettingPrefsActivity.shouldUseVideoServer()))
                && !TestSettingPrefsActivity.isOverrideEnabled()) {
             result = applyTestSettings(result, countryCode);
        }
        ParseUrlListener parseUrlListener = new ParseUrlListener(this);

        // In server mode the selector is initialised from the result. Non-local sites trigger a
        // refresh, followed by a fixed 2-second sleep on this thread to give the selection time to
        // finish.
        if (TestSettingPrefsActivity.shouldUseVideoServer()) {
            ServerSelector.getInstance().init(result);

            if (!result.getWebsiteName().equals("local")) {
                ServerSelector.getInstance().refreshServer();
            }
            if (!result.getWebsiteName().equals("local")) {
                try {
                    Thread.sleep(2000); //等待选取服务器
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // With QUIC on and a non-empty network operator, result code 2 goes straight to
                // the listener and UrlFetcher is never called.
                if (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals("")) {
                    parseUrlListener.onParseResult(2, null, null);
                    return;
                }

            }
        }

        // Runs last, so the quality normalisation sees the final site name.
        result = applyUqQuality(result);

        Log.i(TAG, "准备解析视频URL：" + result);
        if (TestSettingPrefsActivity.isAliMode()) {
        }
        // The fetch outcome comes back through the listener, not as a return value.
        new UrlFetcher().onCommand(result, parseUrlListener);
    }

    /**
     * YouTube 视频的清晰度统一为 uq 或 http-uq
     */

    private ProfileVideoInfo applyUqQuality(ProfileVideoInfo result) {
        // For YouTube with a non-null quality, "uq" stays "uq" and every other value becomes
        // "http-uq", e.g. "dash-1080" becomes "http-uq". Other sites are untouched.
        String webSiteName = result.getWebsiteName();
        String quality = result.getQuality();
        if (webSiteName.equals("youtube") && quality != null && quality.equals("uq")) {
            result.setQuality("uq");
        } else if (webSiteName.equals("youtube") && quality != null && !quality.equals("uq")) {
            result.setQuality("http-uq");
        }
        return result;
    }

    private String resolveUrl(String countryCode, String websiteName, String quality) {
        String url = "";
        SharedPreferences prefs_local = PreferenceManager.getDefaultSharedPreferences(context);

        // 配置的url与测试类型匹配时直接测试该url,不做解析操作
        if (Config.enableProbeX || Config.enableProbe) {
            // The start offset serves as a type code and the output file as a configured URL. When
            // the code matches a keyword in that URL (for example "2" with "iqiyi") and the
            // network type is IBS or PROBE, the configured URL is returned unparsed.
            String url_type = VideoTestManager.getInstance().getStartOffset();
            String url_local = VideoTestManager.getInstance().getOutputFile();
            if ((url_type.equals("6") && url_local.toLowerCase().contains("youku")) ||
                    (url_type.equals("2") && url_local.toLowerCase().contains("iqiyi")) ||
                    (url_type.equals("3") && url_local.toLowerCase().contains("qq")) ||
                    (url_type.equals("1") && url_local.toLowerCase().contains("youku")) ||
                    (url_type.equals("7") && url_local.toLowerCase().contains("mp4")) ||
                    (url_type.equals("5") && url_local.toLowerCase().contains("http")) ||
                    (url_type.equals("8") && url_local.toLowerCase().contains("inke")) ||
                    ((url_type.equals("4") || url_type.equals("9")) && url_local.toLowerCase().contains("youtube"))) {
                if (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {

                    return VideoTestManager.getInstance().getOutputFile();

                }
            }

            // In probe-X mode off a PROBE network, a local site returns the local URL preference.
            // For other sites, "custom" selects the local URL preference, a named choice uses the
            // video preference value itself, and "random" leaves no fixed video.
            if (!VideoTestManager.getInstance().getNetworkType().equals("PROBE") && Config.enableProbeX) {
                if (websiteName.equals("local")) {
                    url = prefs_local.getString(context.getString(R.string.video_test_local_pref_key), "http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA.html");
                    return url;

                } else {
                    String fixedVideo = "";
                    String videoName = prefs_local.getString(context.getString(R.string.youku_test_video_pref_key), "random");
                    if (videoName.equals("custom")) { //自定义类型
                        fixedVideo = prefs_local.getString(context.getString(R.string.video_test_local_pref_key), "http://v.youku.com/v_show/id_XMTM5NTIyNDczNg==.html");
                    } else if (!videoName.equals("random") && !videoName.equals("custom")) { //自选视频类型
                        fixedVideo = prefs_local.getString(context.getString(R.string.youku_test_video_pref_key), "http://v.youku.com/v_show/id_XMTM5NTIyNDczNg==.html");
                    }
                    // The fixed video is used only if it fits the country: a non-YouTube URL for
                    // "CN" or a YouTube URL elsewhere. Otherwise selection falls through to a
                    // random URL.
                    if (!fixedVideo.equals("") && ((countryCode.equals("CN") && !fixedVideo.contains("youtube")) || (!countryCode.equals("CN") && fixedVideo.contains("youtube")))) {
                        return fixedVideo;
                    }
                }
            }
        }

        // A null site is treated as YouTube; one random URL for the quality and country is
        // requested, with a fixed URL when none comes back.
        if (websiteName == null || websiteName.equals("youtube")) {
            VideoUrlLoader videoUrlLoader = new VideoUrlLoader(context);
            ArrayList<String> urls = videoUrlLoader.getRandomUrls(quality, 1, countryCode);

            if (urls != null && urls.size() >= 1) {
                url = urls.get(0);
            } else {
                url = "https://www.youtube.com/watch?v=bqNL3UVcckU";
            }
        } else {
            // Every other site asks the loader for one entry with a per-site selector value;
            // unlisted sites share the last value.
            YoukuUrlLoader youkuUrlLoader = new YoukuUrlLoader(context);
            ArrayList<ProfileVideoInfo> urls;
            if (websiteName.equals("iqiyi")) {
                urls = youkuUrlLoader.getYoukuUrls(quality, 1, 1);
            } else if (websiteName.equals("tencent")) {
                urls = youkuUrlLoader.getYoukuUrls(quality, 1, 2);
            } else if (websiteName.equals("youku_hpd")) {
                urls = youkuUrlLoader.getYoukuUrls(quality, 1, 0);
            } else if (websiteName.equals("migu")) {
                urls = youkuUrlLoader.getYoukuUrls(quality, 1, 6);
            } else {
                urls = youkuUrlLoader.getYoukuUrls(quality, 1, 5);
            }
            // The first entry's original URL is used, with fixed fallback URLs for an entry
            // lacking a URL or an empty list.
            if (urls.size() > 0) {
                ProfileVideoInfo videoInfo = urls.get(0);
                if (videoInfo.getOriginalUrl() == null) {
                    url = "http://v.youku.com/v_show/id_XMTQyMTQ2NjEwOA.html";
                } else {
                    url = videoInfo.getOriginalUrl();
                }
            } else {
                url = "http://v.youku.com/v_show/id_XMTI5Njc3MDE4OA.html";
            }
        }
        return url;
    }

    private void startParse(String countryCode) {
        oneShot(countryCode, null);
    }

    final void parseWithFallback(String countryCode) {
        // Requires a result from an earlier oneShot. In proxy simulate mode without probe-X, a
        // "CN" retry forces youku_hpd on custom builds and youku otherwise; all other cases rerun
        // the normal parse.
        if (result.getWebsiteName() != null && !Config.enableProbeX && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
            if (countryCode.equals("CN")) {
                Log.i(TAG, "youku hpd解析失败，尝试使用youku hls测试");
                if(Config.customVersion)
                    oneShot(countryCode, "youku_hpd");
                else oneShot(countryCode, "youku");

            } else {
                startParse(countryCode);
            }
        } else {
            startParse(countryCode);
        }
    }


    /**
     * 使用本地方式获取重定向地址
     */
    private String getRedirectLocation(String videoUrl) throws IOException {
        URL url = new URL(videoUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Redirects are not followed, so the first response's Location header is read.
        // getHeaderField opens the connection, subject to the 5-second connect timeout, and
        // returns null when the response has no Location header.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(5000);
        String location = conn.getHeaderField("Location");
        return location;
    }

    private Map<String, String> parseM3u8(String m3u8Content) {
        Map<String, String> map = new HashMap<>();
        if(m3u8Content!=null) {
            String segs[] = m3u8Content.split("\n");
            for (String seg : segs) {
                if (seg.contains("http://")&& !map.containsKey("firstSegUrl")) {
                    map.put("firstSegUrl", seg);
                    break;
                }
            }
            map.put("m3u8Content", m3u8Content);
        }
        return map;
    }
    /**
     * Derives a label from the file name: "54.mp4" or "55.mp4" gives "hq", "56.mp4" gives "uq",
     * and anything else defaults to "1080".
     */
    private String qualityFromFileName(String result) {
        String quality;
        quality = "1080";
        if (result.contains("54.mp4") || result.contains("55.mp4")) {
            quality = "hq";
        } else if (result.contains("56.mp4")) {
            quality = "uq";
        }
        return quality;
    }


    private String getVideoType(String countryCode) {

        String websiteName;

        // In probe modes, a local site is chosen in two cases: website preference "4" off
        // PROBE/IBS networks, or start offset "5" on PROBE/IBS networks.
        if((Config.enableProbeX || Config.enableProbe) && PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key),  "0").equals("4")&&
                (!VideoTestManager.getInstance().getNetworkType().equals("PROBE") && !VideoTestManager.getInstance().getNetworkType().equals("IBS"))) {
            websiteName = "local";
        } else if((Config.enableProbeX || Config.enableProbe)&&VideoTestManager.getInstance().getStartOffset().equals("5")&&
                (VideoTestManager.getInstance().getNetworkType().equals("PROBE") || VideoTestManager.getInstance().getNetworkType().equals("IBS"))){
            websiteName = "local";
        }
        else if (countryCode.equals("CN")) {
            // Without probe modes, "CN" picks inke in override mode, youku_hpd in proxy simulate
            // mode, and youku otherwise.
            if (!(Config.enableProbeX || Config.enableProbe)) {
                if (TestSettingPrefsActivity.isOverrideEnabled()) {
                    websiteName = "inke";
                } else if (TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                    websiteName = "youku_hpd";
                } else {
                    websiteName = "youku";
                }
            } else {
                // In probe modes, the start offset picks the site first; the website preference,
                // defaulting to "0" (youku_hpd), applies only for offsets not listed here. Unknown
                // preference values fall back to youku.
                if (VideoTestManager.getInstance().getStartOffset().equals("6")) {
                    websiteName = "youku";
                } else if (VideoTestManager.getInstance().getStartOffset().equals("2")) {
                    websiteName = "iqiyi";
                } else if (VideoTestManager.getInstance().getStartOffset().equals("8")) {
                    websiteName = "inke";
                } else if (VideoTestManager.getInstance().getStartOffset().equals("3")) {
                    websiteName = "tencent";
                } else if (VideoTestManager.getInstance().getStartOffset().equals("1")) {
                    websiteName = "youku_hpd";
                } else if (VideoTestManager.getInstance().getStartOffset().equals("7")) {
                    websiteName = "migu";
                } else { //default
                    websiteName = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0");
                    if (websiteName.equals("0")) {
                        websiteName = "youku_hpd";
                    } else if (websiteName.equals("1")) {
                        websiteName = "iqiyi";
                    } else if (websiteName.equals("6")) {
                        websiteName = "migu";
                    } else if (websiteName.equals("2")) {
                        websiteName = "tencent";
                    } else if (websiteName.equals("11")) {
                        websiteName = "6Rooms";
                    } else if (websiteName.equals("9")) {  //阿里云视频
                        websiteName = "alicloud";
                    } else if (websiteName.equals("10")) { //腾讯云视频
                        websiteName = "tencentcloud";
                    } else if (websiteName.equals("12")) { //Douyu
                        websiteName = "douyu";
                    } else if (websiteName.equals("7")) { //inke
                        websiteName = "inke";
                    } else {
                        websiteName = "youku";
                    }
                }
            }
        } else {
            // Every country other than exactly "CN" (case-sensitive) gets YouTube.
            websiteName = "youtube";

        }
        return websiteName;
    }

    /**
     * 获取所需求的清晰度，并按屏幕分辨率和系统版本调整
     */

    private String getDesiredQuality(String countryCode) {
        // Takes the quality from the last StartStateController value. When no start state exists,
        // the error is logged and null is returned.
        Iterator<VideoTestState> ite = stateMachine.getStateIterator();
        ProfileVideoInfo startstateMemoto = null;
        while (ite.hasNext()) {
            VideoTestState state = ite.next();
            startstateMemoto = state instanceof StartStateController ? (ProfileVideoInfo) state.getStateValue() : startstateMemoto;
        }
        String desiredQuality = null;

        if (startstateMemoto != null) {
            desiredQuality = startstateMemoto.getQuality();
        } else {
            FileLogger.getInstance().info(TAG, "State Transit Error, cannot get Memoto from StartState");
            return desiredQuality;
        }

        // Custom builds replace that quality with the configured mapping, or in fixed video mode
        // with a label derived from the number of completed tests.
        if (Config.customVersion && !Config.fixedVideoMode) {
            desiredQuality = getVideoQuality(context, countryCode);
        } else if (Config.customVersion && Config.fixedVideoMode) {
            desiredQuality = ResolutionLabel.resolutionLabel(
                    VideoTestManager.getInstance().getCompletedTests());
        }

        // A screen size of zero or less skips the 1080 downgrades, but on the 1440 path it counts
        // as below 720.
        int screenRes = UrlUtils.getScreenMinSize(context);
        int sdkVer = Build.VERSION.SDK_INT;
        // "CN" results carry no "dash-" prefix; only 1080 on a screen between 1 and 1079 drops to
        // "uq".
        if (countryCode.equals("CN")) {
            if (desiredQuality.contains("1080") && screenRes < 1080 && screenRes > 0) {
                Log.i(TAG, "UrlParsePresenter _getDesiredQuality screen resolution is too low, test hls-uq, screeRes:" + screenRes);
                desiredQuality = "uq";
            }
        } else {
            // Outside "CN", SDK below 19 gives plain "uq", and 1080 on a screen between 1 and 1079
            // gives "dash-uq".
            if (sdkVer < 19) {
                Log.i(TAG, "UrlParsePresenter _getDesiredQuality sdkver: " + sdkVer + " is too low, test uq youtube");
                desiredQuality = "uq";
            } else if (desiredQuality.contains("1080") && screenRes < 1080 && screenRes > 0) {
                Log.i(TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + screenRes + ", cannot test 1080, test youTube dash-uq");
                desiredQuality = "dash-uq";
            } else if (desiredQuality.contains("1440")) {
                String board = CellInfoHelper.getInstance().getDeviceInfo().getBoard();
                if (board != null && board.toLowerCase().contains("huawei"))
                {
                    return "dash-1440";

                } else if (screenRes < 1440 && screenRes >= 1080) {
                    Log.i(TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + screenRes + ", cannot test 1440, test youTube dash-1080");
                    desiredQuality = "dash-1080";
                    return desiredQuality;
                } else if (screenRes < 1080 && screenRes >= 720) {
                    Log.i(TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + screenRes + ", cannot test 1440, test youTube dash-720");
                    desiredQuality = "dash-720";
                    return desiredQuality;
                } else if (screenRes < 720) {
                    Log.i(TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + screenRes + ", cannot test 1440, test youTube uq");
                    desiredQuality = "uq";
                    return desiredQuality;
                }
                desiredQuality = "dash-" + desiredQuality;

            } else {
                // Other qualities just gain the prefix, e.g. "hq" becomes "dash-hq".
                desiredQuality = "dash-" + desiredQuality;
            }
        }
        return desiredQuality;
    }

    private ProfileVideoInfo buildResult(String countryCode) {
        String desiredQuality;
        String url;
        String websiteName;

        desiredQuality = getDesiredQuality(countryCode);
        websiteName = getVideoType(countryCode);

        // Fixed video mode uses one fixed URL. Override mode with YouTube uses the live URL, which
        // the configured output file replaces under probe-X with start offset "9" on IBS/PROBE.
        // All other cases go through resolveUrl.
        if (Config.fixedVideoMode) {
            url = "https://www.youtube.com/watch?v=RYpSq_heeFw";
        } else if (TestSettingPrefsActivity.isOverrideEnabled() && websiteName != null && websiteName.equals("youtube")) {
            url = getYoutubeUrl(countryCode, websiteName, desiredQuality);

            // 支持直接测试配置的YouTube链接
            if (Config.enableProbeX && VideoTestManager.getInstance().getStartOffset().equals("9")) {
                String url_network = VideoTestManager.getInstance().getNetworkType();
                if (url_network.equals("IBS") || url_network.equals("PROBE")) {
                    url = VideoTestManager.getInstance().getOutputFile();

                }
            }

        } else {
            url = resolveUrl(countryCode, websiteName, desiredQuality);
        }
        // For migu the quality comes from the chosen URL's file name and replaces the desired
        // quality.
        if (websiteName.equals("migu")) {
            desiredQuality = qualityFromFileName(url);
        }
        ProfileVideoInfo finalUrl = new ProfileVideoInfo();
        finalUrl.setWebsiteName(websiteName);
        finalUrl.setQuality(desiredQuality);
        finalUrl.setOriginalUrl(url);



        // Skipped with a local video server, since applyTestSettings does the same reload on that
        // path.
        if (TestSettingPrefsActivity.isAutoResolution() && !countryCode.equals("CN") && Config.customVersion && !TestSettingPrefsActivity.isLocalVideoServer()) {
            VideoUrlLoader videoUrlLoader = new VideoUrlLoader(context);
            ProfileVideoInfo tmp = videoUrlLoader.loadVideoUrlInfo(YouTubeResolutionHelper.supportsVp9(), finalUrl.getOriginalUrl());
            if (tmp != null) {
                finalUrl.setOriginalUrl(tmp.getOriginalUrl());
                finalUrl.setDuration(tmp.getDuration());
                finalUrl.setSize(tmp.getSize());
            }
        }
        // In 30-second mode without probe-X, a non-auto-resolution YouTube result gets a random
        // video's URL, duration and size. Youku sites never enter this branch.
        if (!Config.enableProbeX && TestSettingPrefsActivity.isDuration30sMode() && (websiteName == null || !websiteName.contains("youku"))) {
            if (websiteName != null && websiteName.contains("youtube")) {
                if (!TestSettingPrefsActivity.isAutoResolution()) {
                    VideoUrlLoader videoUrlLoader = new VideoUrlLoader(context);
                    ProfileVideoInfo tmp = videoUrlLoader.randomVideoUrlInfo(desiredQuality, countryCode);
                    if (tmp != null) {
                        finalUrl.setOriginalUrl(tmp.getOriginalUrl());
                        finalUrl.setDuration(tmp.getDuration());
                        finalUrl.setSize(tmp.getSize());
                    }
                }
            }
        }
        return finalUrl;
    }


    /**
     * Can return null or a partly built result when called before or during a parse.
     */
    public ProfileVideoInfo getResult() {
        if (!resultRequested) {
            resultRequested = true;
        }
        return result;
    }

    /**
     * Blocks the calling thread after starting the parse. Once notified, it reformats the YouTube
     * quality, sets finished and returns the shared result.
     */
    @Override
    public ProfileVideoInfo call(String countryCode) {
        this.countryCode = countryCode;
        startParse(countryCode);
        synchronized (this) {
            try {
                // An interrupt is only logged; execution continues with whatever result holds at
                // that point.
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        result = applyDashFormat(result);
        finished = true;
        return result;

    }

    /**
     * 得到最终分段 url地址
     */

    public String resolveSegmentUrl(ProfileVideoInfo result, Serializable payload) {

        new UrlParseResult();
        // Picks the segment URL by site name; the payload must be the playlist String for youku
        // and migu.
        final String websiteName = result.getWebsiteName();
        String segmentUrl;
        if (websiteName.equals("youku")) {
            Map<String, String> fileMap = parseM3u8((String) payload);
            String videoUrl = fileMap.get("firstSegUrl");
            m3u8Content = fileMap.get("m3u8Content");
            if (videoUrl == null) {
                videoUrl = "http://k.youku.com";
            }
            segmentUrl = videoUrl;
        } else if (websiteName.equals("migu")) {
            // The client follows redirects, so the target host attribute read after execute is the
            // final host reached.
            m3u8Content = (String)payload;
            String url = result.getRealUrl();
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext httpContext = new BasicHttpContext();
            HttpGet httpGet = new HttpGet(url);
            segmentUrl = "";
            try {
                httpClient.execute(httpGet, httpContext);
                // 取得重定向之后的目标主机
                HttpHost targetHost = (HttpHost) httpContext.getAttribute("http.target_host");
                segmentUrl = "http://" + substringFrom(targetHost.toString(), 7);
                result.setOriginalUrl(targetHost.toString() + substringFrom(result.getRealUrl(), 26));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //关闭连接
                httpClient.getConnectionManager().shutdown();
            }
        } else if (websiteName.equals("youku_hpd")) {
            String url = result.getRealUrl();
            segmentUrl = "";
            // 获取locationUrl
            try {
                // A Location header that is non-empty and not the text "null" becomes both the
                // segment URL and the real URL; otherwise the unredirected URL is used. An
                // IOException leaves the segment URL empty.
                String location = getRedirectLocation(url);
                if (location != null && !location.equals("") && !location.toLowerCase().equals("null")) {
                    segmentUrl = location;
                    result.setRealUrl(location);
                } else {
                    segmentUrl = url;
                    result.setRealUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            // Other sites use the real URL unchanged.
            segmentUrl = result.getRealUrl();
        }

        return segmentUrl;
    }
    public Serializable getPayload() {
        return payload;
    }

    /**
     * Null until resolveSegmentUrl has handled a youku or migu result.
     */
    public String getM3u8Content(){
        return m3u8Content;
    }
}
