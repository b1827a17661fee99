/*
 * Computes playback quality scores for one recorded video. Each constructor obtains a POVideo,
 * converting a VideoInfo through VideoTransfer when needed, and adjusts startup fields and flags
 * for the play mode. It then calls analyze, which sends adaptive tests with a segment list to
 * QoeReportBuilder. Everything else goes to MosScorer with derived startup delay, play time,
 * rebuffer ratio, bitrate, resolution level, codec id and site id. The getters read scores from
 * the scorer or builder, or derive display values from the video fields. isPrepared decides
 * whether startup time includes prepare latency and can suppress analysis entirely.
 */
package com.norvedor.playback.metrics;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.dataanalyze.record.json.NetworkTypeClassifier;
import com.huawei.mlab.VideoFullInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.d.videoconf.MathUtils;
import com.norvedor.metrics.MosScorer;
import com.norvedor.metrics.QoeReportBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 视频分段数据算法处理类
 */
public class VideoMetrics {
    /**
     * Multiplier on the ping RTT that getStartupTime adds in its default case; public and static,
     * so a change affects every instance.
     */
    public static long pingWeight=8;
    /**
     * Upper bound, 600000 ms, for a startup time or ping RTT to be accepted.
     */
    public static long maxLatencyMs = 600000L;
    /**
     * One formatter shared by all instances, used by getStartTimeText.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    POVideo video;
    /**
     * Stays 0 unless a mode constructor sets it; modes 1 to 3 swap in alternative startup time and
     * first-buffer byte values.
     */
    private int playMode = 0;
    /**
     * When true and the prepare latency is not positive, analyze does nothing, and startup time
     * and average bitrate report 0.
     */
    private boolean isPrepared = false;
    private MosScorer scorer = new MosScorer();
    /**
     * Set only on the segmented path; otherwise it stays null, which getAnalysisDetail returns as
     * null.
     */
    private QoeReportBuilder engine;
    private String resultText = "";
    private VideoFullInfo[] fullInfos;
    /**
     * Holds engine.getResolution() from the segmented path and is what getResultCode returns;
     * resultScore likewise holds engine.getBitrate(). Both stay 0 on the single path.
     */
    private int segmentCount = 0;
    private double resultScore = 0;

    public VideoMetrics(POVideo video) {
        this.video = video;
        analyze();
    }
    /**
     * Writes the chosen values into the passed POVideo itself. Modes 1 and 2 use their
     * alternatives only when positive, while mode 3 copies the OTT values unconditionally.
     */
    public VideoMetrics(POVideo video, int mode) {
        playMode = mode;
        if(playMode==1&&video.getCreate_to_play_timeUserDefined()>0) {//用户自定义缓冲区大小
            video.setCreate_to_play_time(video.getCreate_to_play_timeUserDefined());
            video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreateUserDefined());
        }else if(playMode==2&&video.getCreate_to_play_time2Seconds()>0) {//缓冲2秒开始播放
            video.setCreate_to_play_time(video.getCreate_to_play_time2Seconds());
            video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreate2Seconds());
        }else if(playMode==3){//ott
            video.setCreate_to_play_time(video.getCreate_to_play_timeOTT());
            video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreateOTT());
        }

        this.video = video;
        analyze();
    }

    public VideoMetrics(VideoInfo vi) {
        POVideo voi = new POVideo();
        video = new VideoTransfer().entityTranslate(vi, voi);
        analyze();
    }
    /**
     * Same mode handling as the POVideo constructor, applied to the converted object, plus flag
     * changes for modes 3 to 5 and simulated times for mode 5.
     */
    public VideoMetrics(VideoInfo videoInfo, int type) {
        playMode = type;
        POVideo voi = new POVideo();
        POVideo video2 = new VideoTransfer().entityTranslate(videoInfo, voi);
        if(playMode==1&&video2.getCreate_to_play_timeUserDefined()>0) {//用户自定义缓冲区大小
            video2.setCreate_to_play_time(video2.getCreate_to_play_timeUserDefined());
            video2.setFirstBufRxBytesFromCreate(video2.getFirstBufRxBytesFromCreateUserDefined());
        }else if(playMode==2&&video2.getCreate_to_play_time2Seconds()>0) {//缓冲2秒开始播放
            video2.setCreate_to_play_time(video2.getCreate_to_play_time2Seconds());
            video2.setFirstBufRxBytesFromCreate(video2.getFirstBufRxBytesFromCreate2Seconds());
        }else if(playMode==3){//ott
            video2.setCreate_to_play_time(video2.getCreate_to_play_timeOTT());
            video2.setFirstBufRxBytesFromCreate(video2.getFirstBufRxBytesFromCreateOTT());
            // Mode 3 marks the video prepared only when the site name is missing or lacks this
            // substring.
            if(video2.getWebsiteName()!=null&&video2.getWebsiteName().contains("migu")){

            }else{
                isPrepared=true;
            }
        }else if(playMode==4){
            isPrepared=true;
        }else if(playMode==5) {//模拟丢包
            // Simulated play and rebuffer totals replace the measured ones only for a known,
            // non-adaptive test type.
            if (video2.getTestType()!=null&&!video2.getTestType().toLowerCase().contains("adaptive")) {//非DASH播放
                video2.setTotal_play_time(video2.getSimuTotalPlayDuration());
                video2.setTotal_buffer_time(video2.getSimuTotalRebufLatency());
            }
        }
        // The flags and adjusted fields must be in place before analyze, because analyze and
        // getStartupTime read them.
        video=video2;
        analyze();
    }

    public VideoMetrics(VideoInfo videoInfo, boolean isPrepared) {
        this.isPrepared = isPrepared;
        POVideo voi = new POVideo();
        video = new VideoTransfer().entityTranslate(videoInfo, voi);
        analyze();
    }

    protected void analyze() {//单段数据处理或合并的数据处理
        // When prepared without a positive prepare latency, computeMos is never called.
        if (!this.isPrepared || video.getVideoPrepareLatency() > 0) {
            String testType = video.getTestType();//分段处理
            // Adaptive tests with a non-empty segment list take the segmented path; every other
            // case, including a null test type, uses analyzeSingle.
            if (testType!=null&&testType.toLowerCase().contains("adaptive")) {//dash
                String si = video.getSegmentInfoList();
                boolean isSegmentEmpty = (si == null || si.equals(""));
                if (!isSegmentEmpty) {//有分段处理
                    analyzeSegments();
                }else{//没分段
                    analyzeSingle();
                }
            }else{
                analyzeSingle();
            }
        }
    }
    private void analyzeSegments() {
        engine = new QoeReportBuilder(video);
        double startupTime = getStartupTime();
        // Startup time in ms becomes seconds for the builder, e.g. 1500 becomes 1.5; build must
        // run before the report and result getters are read.
        double bufferTimeSecond = startupTime / 1000.0;
        engine.setInitialBufferTime(bufferTimeSecond);
        engine.build();
        resultText = engine.getReport();
        segmentCount = engine.getResolution();
        resultScore = engine.getBitrate();

        fullInfos = engine.getVideoInfos();
        // computeMos runs only on a non-empty info array.
        if (fullInfos!=null&&fullInfos.length>0) {
            scorer.computeMos(fullInfos);
        }
    }

    private void analyzeSingle() {//无分段视频处理
        String website = video.getWebsiteName();
        // No site name means no scoring at all.
        if (website == null) {
            return;
        }
        int width = 0;
        int height = video.getHeight();
        // Height is used unless it exceeds a positive width, in which case width is used. For
        // width x height, 1920x1080 gives 1080 and 1080x1920 also gives 1080.
        if (height > video.getWidth() && video.getWidth() > 0) {
            width = video.getWidth();
        } else {
            width = height;
        }
        int resolutionLevel = -1;
        // Buckets the chosen size into levels 0 to 5 with upper bounds 360, 480, 720, 1080, 1440
        // and 2160, e.g. 1080 gives 3. Negative sizes or sizes above 2160 stay at -1.
        if (width <= 360 && width >= 0) {
            resolutionLevel = 0;
        } else if (width <= 480 && width > 360) {
            resolutionLevel = 1;
        } else if (width <= 720 && width > 480) {
            resolutionLevel = 2;
        } else if (width <= 1080 && width > 720) {
            resolutionLevel = 3;
        } else if (width <= 1440 && width > 1080) {
            resolutionLevel = 4;
        } else if (width <= 2160 && width > 1440) {
            resolutionLevel = 5;
        }
        // Encodings other than the vp9 match keep id 0.
        int codecId = 0;
        String videoEncode = video.getVideoEncoding();
        if (videoEncode != null && videoEncode.toLowerCase().contains("264")) {//H264 = 0;
            codecId = 0;
        } else if (videoEncode != null && videoEncode.toLowerCase().contains("vp9")) {//vp9
            codecId = 2;
        }
        // Site id defaults to 2. Three site cases lower it to 1 at low resolution: one at levels
        // up to 2, two at levels below 2. A level of -1 counts as low.
        int siteId = 2;
        switch (website) {
            case "iqiyi":
                siteId = 2;
                break;
            case "youku":
                siteId = 2;
                break;
            case "local":
                siteId = 2;
                break;
            case "youtube":
                siteId = 2;
                if (resolutionLevel <= 2)
                    siteId = 1;
                break;
            case "tencent":
                siteId = 2;
                if (resolutionLevel < 2)
                    siteId = 1;
                break;
            case "migu":
                siteId = 2;
                if (resolutionLevel < 2)
                    siteId = 1;
                break;
            default:
                break;
        }
        // Scored only with a positive startup time and a chosen size above 100; startup and play
        // time are passed in seconds.
        if (video.getCreate_to_play_time() > 0 && width > 100) {
            double startupDelay = getStartupTime() / 1000.0;
            double duration = getPlayTime() / 1000.0;
            double bufferRatio = getRebufferRatio();
            double bitrate = video.getBiteRate();

            scorer.computeMos(startupDelay, duration, bufferRatio, bitrate, resolutionLevel, codecId, siteId);
        }
    }

    /**
     * 播放时长(ms)
     */
    public int getPlayTime() {
        // Negative totals report 0.
        long timeLong = video.getTotal_play_time();
        int time = (int) (timeLong > 0 ? timeLong : 0);
        return time;
    }

    /**
     * 首屏时长(ms)
     */
    public int getStartupTime() {
        int time = 0;
        // Same guard as analyze: prepared without latency reports 0.
        if (this.isPrepared && video.getVideoPrepareLatency() <= 0) {
            return time;
        }
        long timeTemp = video.getCreate_to_play_time();
        // Only startup values in 1..600000 ms are used; anything else gives 0.
        if (timeTemp > 0 && timeTemp <= maxLatencyMs) {
            // Raw time in the exclude-ping mode, plus prepare latency when prepared, otherwise
            // plus pingWeight times the RTT, e.g. 1200 + 8 x 50 = 1600 ms.
            if (TestSettingPrefsActivity.isDurationExcludePingMode()) {
                time = (int)timeTemp;
            } else if (this.isPrepared) {
                time = (int) (timeTemp + video.getVideoPrepareLatency());
            } else {
                time = (int)(timeTemp + pingWeight*getPingRtt());
            }
        }
        return time;
    }

    /**
     * Each RTT string is left at 0 when unparsable. Returns the video-server RTT if it lies in (0,
     * 600000), else the 1280-byte RTT, else the general RTT plus 10. If only 40 is available in
     * the general field, the result is 50; it is 0 when none qualifies.
     */
    public int getPingRtt(){
        long pingRtt = 0;
        long pingRttDef = 0;
        long pingRttVideo=0;
        try {
            pingRttDef= Long.parseLong(video.getPing1280BytesAvgRTT());
        } catch (Exception ex) {
        }

        try {
            pingRtt = Long.parseLong(video.getPingAvgRTT());
        } catch (Exception ex) {
        }
        try {
            pingRttVideo = Long.parseLong(video.getPingNumBytesVideoServerAvgRTT());
        } catch (Exception ex) {
        }
        if (pingRttVideo>0&&pingRttVideo<maxLatencyMs) {
            return (int)pingRttVideo;
        } else if (pingRttDef>0&&pingRttDef<maxLatencyMs) {
            return (int)pingRttDef;
        } else if (pingRtt > 0&&pingRtt<maxLatencyMs) {
            return (int) (pingRtt+10);
        }

        return 0;
    }

    /**
     * The score getters only reflect what analyze computed during construction.
     */
    public double getStartupScore() {
        return scorer.getMos();
    }

    public double getPlaybackScore() {
        return scorer.getMosB();
    }

    public String getResultText() {
        return resultText;
    }

    public double getRebufferScore() {
        return scorer.getMosC();
    }

    public double getQualityScore() {
        return scorer.getMosD();
    }

    /**
     * -1 标识没统计对，或未得到数据
     */
    public int getAverageBitrate() {//平均吞吐率
        // -1 marks missing first-buffer bytes or a zero startup time.
        int rate = -1;

        if (this.isPrepared && video.getVideoPrepareLatency() <= 0) {
            return 0;
        }

        long firstBufRxBytesFromCreate = video.getFirstBufRxBytesFromCreate();
        if (firstBufRxBytesFromCreate > 0) {
            long timeLong = getStartupTime();
            // Eight times bytes over milliseconds gives bits per ms, i.e. kbit/s: 250000 bytes in
            // 1000 ms gives 2000.
            if (timeLong>0)
                rate = (int)(8L*firstBufRxBytesFromCreate/timeLong);
        }

        return rate;
    }

    public String getStartTimeText() {
        long startcreatetime_millions=video.getStartcreatetime_millions();
        return dateFormat.format(new Date(startcreatetime_millions));
    }
    public String getNetworkName(){
        // The classifier result is upper-cased so casing does not matter, and WIFI is then shown
        // as WiFi.
        String networkType = NetworkTypeClassifier.classifyNetworkType(video.getNetworkType());
        networkType = networkType.toUpperCase();
        if(networkType.equals("WIFI"))
            networkType="WiFi";
        return networkType;

    }

    /**
     * 缓冲比
     */
    public double getRebufferRatio() {
        double dt = 0.000;
        long totalBufferTime = video.getTotal_buffer_time();
        int totalPlayTime = getPlayTime();
        // Buffer time over play time, both in ms, is passed to MathUtils.round with 3, e.g. 1500
        // over 60000 is 0.025. Zero play time or negative buffer time gives 0.
        if (totalPlayTime > 0 && totalBufferTime >= 0) {
            double rate = totalBufferTime / (double) totalPlayTime;
            dt = MathUtils.round(rate, 3);
        }
        return dt;
    }
    public int getBitRate() {
        int rate = (int)video.getBiteRate();
        return rate;
    }


    /**
     * GPS latitude, falling back to getLatBaidu when it is 0 or unparsable, with no range check.
     * Latitude and longitude fall back independently, so the pair may come from different sources.
     */
    public double getLatitude(){
        double gpsla = 0;
        try {
            gpsla = Double.parseDouble(video.getGpsLatitude());
        }catch(Exception ex){}
        if(gpsla==0) {
            try {
                gpsla = Double.parseDouble(video.getLatBaidu());
            }catch(Exception ex){}
        }
        return gpsla;
    }

    public double getLongitude(){
        double gpslo = 0;
        try {
            gpslo = Double.parseDouble(video.getGpsLongitude());
        }catch(Exception ex){}

        if(gpslo==0) {
            try {
                gpslo = Double.parseDouble(video.getLonBaidu());
            } catch (Exception ex) {
            }
        }
        return gpslo;
    }

    public String getSizeDurationText() {
        double mb=0;
        double dur=0;
        // Size in bytes is shown in MB after dividing by 1024 twice, and the duration in ms is
        // shown as seconds; non-positive values show as 0.0.
        double sizeb=video.getVideo_size();
        double dura=video.getDuration();
        String show;
        if(dura>0)
            dur=MathUtils.round(dura/1000.0,1);
        if(sizeb>0)
            mb=MathUtils.round(sizeb/1024.0/1024,2);
        show=""+mb+" MB / "+dur+" s";
        return show;
    }

    public String getAddress() {
        String st=video.getStreet();
        String ci=video.getCity();
        String cy=video.getCountry();
        // Null or the literal text null counts as missing. Present parts are joined country, city,
        // street with single spaces and then trimmed, so country Y and city X with no street give
        // Y X.
        if(st==null||st.equals("null"))
            st="";
        if(ci==null||ci.equals("null"))
            ci="";
        else
            ci=ci+" ";
        if(cy==null||cy.equals("null"))
            cy="";
        else
            cy=cy+" ";
        String addr=cy+ci+st;
        addr=addr.trim();
        return addr;
    }

    public String getAnalysisDetail() {
        // Non-null only after the segmented path has built an engine.
        if (engine == null)
            return null;
        return engine.getResolutionSummary();
    }

    public int getResultCode() {
        return segmentCount;
    }

    public double getResultScore() {
        return resultScore;
    }
}
