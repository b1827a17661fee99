/*
 * Holds the measurements from one video playback test: device, radio and location details, network
 * probe results (DNS, ping, traceroute, upload and download speeds), buffering timings, and
 * several parallel sets of start-up and quality scores, each computed under a different buffering
 * mode. A caller fills the record during the test. addVMOSInfo then runs the VideoMetrics scorer
 * over this same object several times and writes each mode's results back into the fields carrying
 * that mode's suffix. _formatInitBufferIndexes and compareAndResortPeekSpeed reconcile the
 * start-up and peak-speed values with their fallback and user-defined variants. toJSON flattens
 * every declared field by reflection into a name, type and value array under fixed table and
 * database names.
 */
package com.norvedor.entity;

import android.content.Context;
import android.util.Log;

import com.taldevio.utils.json.JsonConvertible;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.playback.metrics.VideoMetrics;
import com.norvedor.ui.dashtest.UrlUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so Java computes one from the class's shape.
 * Adding, removing or retyping any field therefore changes that identifier, and streams written
 * before the change no longer deserialize. toJSON also works from the declared field list, so a
 * field added here appears in its output with no other edit.
 */
public class VideoInfo implements JsonConvertible, Serializable {
    /**
     * Fields without an initializer start as null (objects and Strings), zero (numbers) or false
     * (booleans). toJSON leaves the null ones out and writes the zero and false ones, so an unset
     * String vanishes from the JSON while an unset number still appears as 0.
     */
    private String APPVersionName;
    private String AdaptiveStateChangeInfoList;
    private String CTag; // carrier tag for crowdsourcing
    private String City;
    private String Country;
    private int DLSpeedForTotalProcessFromCreateUserPercept;
    private int DlSpeedForPlayUserPercept;
    private double DownloadDLAverageSpeed;
    private double DownloadDLPeakSpeed;
    private int ENodeBID;
    @Deprecated
    private int FirstBufRxBytesFromCreate2Seconds;
    private int FirstBufRxBytesFromCreateOTT;
    private int FirstBufRxBytesFromCreateOTT4Seconds;
    private int FirstBufRxBytesFromCreateUserDefined;
    private long FirstReachableHopAvgRtt;
    private long FirstReachableHopAvgRttAfterVideo;
    private String FirstReachableHopIp;
    private long FirstReachableHopMaxRtt;
    private long FirstReachableHopMaxRttAfterVideo;
    private long FirstReachableHopMinRtt;
    private long FirstReachableHopMinRttAfterVideo;
    private int FirstReachableHopNum;
    private long FirstReachableHopRttStandardDeviation;
    private String GpsLatitude;
    private String GpsLongitude;
    private String HDVerifyDebugInfo; // hdverify debug info
    private String HDVerifyDetail; // hdverify detail
    private String HDVerifyResult; // hdverify result
    private String IMSI;
    private String IndoorScenarioInfo;
    private int InitBufPeekThr;
    private int InitBufPeekThrUserDefined;
    private double InitEndDLSpeed;
    @Deprecated
    private int InitEndDLSpeed2Seconds;
    private int InitEndDLSpeedOTT;
    private int InitEndDLSpeedOTT4Seconds;
    private int InitEndDLSpeedUserDefined;
    private double InitPeekDLSpeed;
    @Deprecated
    private int InitPeekDLSpeed2Seconds;
    private int InitPeekDLSpeedOTT;
    private int InitPeekDLSpeedOTT4Seconds;
    private int InitPeekDLSpeedUserDefined;
    private double InitialBufferSizeOTT;
    /**
     * Read by compareAndResortPeekSpeed, which compares it with 4 to decide which of the two
     * initial peak speeds may be raised. A value of exactly 4 matches neither branch there, so
     * neither speed changes.
     */
    private int InitialBufferSizeUserDefined;
    private int InitialBufferingDownlinkRateUserperceived;
    @Deprecated
    private int InitialBufferingDownlinkRateUserperceived2Seconds;
    private int InitialBufferingDownlinkRateUserperceivedOTT;
    private int InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    private int InitialBufferingDownlinkRateUserperceivedUserDefined;
    private int InitialBufferingDurationUserPercept;
    @Deprecated
    private int InitialBufferingDurationUserPercept2Seconds;
    private int InitialBufferingDurationUserPerceptOTT;
    private int InitialBufferingDurationUserPerceptOTT4Seconds;
    private int InitialBufferingDurationUserPerceptUserDefined;
    private boolean IsCellChanged;
    private boolean IsFirstReachableHopRttAvailable;
    private boolean IsFullTracerouteTest;
    private boolean IsNetworkTypeChanged;
    private boolean IsPublic;
    private int LocalCellID;
    private int MPDDownloadLatency;
    private int NetworkCapibilityBandwidth;
    private String NetworkISPName;
    private String NetworkInfoDetail;
    private String NetworkOperatorName;
    private int NumBytesWebServerDNSLatency;
    private int NumBytesWebServerHostIPNum;
    private String NumBytesWebServerIPs;
    /**
     * This field and OLDcreate_to_play_time hold the fallback start-up values.
     * _formatInitBufferIndexes copies them back into FirstBufRxBytesFromCreate and
     * create_to_play_time whenever it does not accept the current ones. They are int while the
     * fields they restore are long, so the copy widens and never loses a value.
     */
    private int OLDFirstBufRxBytesFromCreate;
    private int OLDcreate_to_play_time;
    private String OriginalTracerouteInfo;
    private String OriginalUrl;
    private String PLMN;
    private String PTag; // phone tag for crowdsourcing
    private double PeekDlSpeed;
    private int PingNumBytesVideoServerSecondTryAvgRTT;
    private int PingNumBytesWebServerAvgRTT;
    private String Province;
    private String RSRQ;
    private String RebufferInfo;
    private int RebufferSizeUserDefined;
    private String SINR;
    private double SLoading;
    @Deprecated
    private double SLoading2Seconds;
    private double SLoadingOTT;
    private double SLoadingOTT4Seconds;
    private double SLoadingUserDefined;
    private double SQuality;
    @Deprecated
    private double SQuality2Seconds;
    private double SQualityOTT;
    private double SQualityOTT4Seconds;
    private double SQualityUserDefined;
    private double SStalling;
    @Deprecated
    private double SStalling2Seconds;
    private double SStallingOTT;
    private double SStallingOTT4Seconds;
    private double SStallingUserDefined;
    private String Scenario;
    private String SegmentInfoList;
    private int SimuCountRebufTimes;
    private double SimuDLSpeedForTotalProcessFromCreateUserPercept;
    private int SimuDlSpeedForPlayUserPercept;
    private double SimuSStalling4Seconds;
    private double SimuStallingRatio;
    private long SimuTotalPlayDuration; // in ms
    private long SimuTotalRebufLatency; // in ms
    private double SimuVMOS4Seconds;
    private double StallingRatio;
    private String Street;
    private int TestFlag;
    private String TestType;
    private String TracerouteMethod;
    private int TracerouteTimes;
    private String UEExternalIP;
    private int UEResolution;
    private int UploadE2ERTT;
    private String UploadServerIP;
    private String UploadSpeedDebugInfo;
    private double UploadULAverageSpeed;
    private double UploadULPeakSpeed;
    private double VMOS;
    @Deprecated
    private double VMOS2Seconds;
    /**
     * Receives the result text of the default-mode VideoMetrics in addVMOSInfo; nothing else in
     * this class writes it apart from its setter.
     */
    private String VMOSFullInfo;
    private double VMOSOTT;
    private double VMOSOTT4Seconds;
    private double VMOSUserDefined;
    private String VideoBufferInitialFailureReasons;
    private String VideoEncoding;
    private int VideoPrepareLatency;
    private int VideoServerHttpResponseLatency;
    private String VideoServerISPName;
    private int YouTubeAppVersion;
    private int YouTubeMpdToSegInterval;
    private String YoukuM3U8Content;
    private String apn; // access point name
    private int avgDownlinkSpeedForPlay;
    /**
     * Besides its setter, this is overwritten at the end of addVMOSInfo with the final
     * VideoMetrics result score, but only when that score is above 0.0. toString prints it
     * followed by a kbps suffix.
     */
    private double bitrate; // video bit rate, kbps
    private long bufferEndTime;
    @Deprecated
    private long bufferEndTime2Seconds;
    private long bufferEndTimeOTT;
    private long bufferEndTimeOTT4Seconds;
    private long bufferEndTimeUserDefined;
    private String cellid;
    /**
     * Kept as long, while its OTT, OTT4Seconds, UserDefined and 2Seconds variants are int.
     * addVMOSInfo copies it into the OTT4Seconds variant through an (int) cast, and
     * _formatInitBufferIndexes casts it the same way before dividing.
     */
    private long create_to_play_time;
    @Deprecated
    private int create_to_play_time2Seconds;
    private int create_to_play_timeOTT;
    private int create_to_play_timeOTT4Seconds;
    private int create_to_play_timeUserDefined;
    private int dbm;
    private long duration; // video duration
    /**
     * Besides setHeight, this is overwritten at the end of addVMOSInfo with the final VideoMetrics
     * result code, but only when that code is positive.
     */
    private int height; // video height, pixel
    private String imei;
    private String lac; // location area code
    private String latBaidu;
    private String latGaode;
    private String latMapquest;
    private int link_speed; // wifi link speed
    private String lonBaidu;
    private String lonGaode;
    private String lonMapquest;
    private String mac; // mac address
    /**
     * printBufferState prints this next to the two buffer accumulators. In this class only its
     * setter changes it; no method derives it from the buffering events.
     */
    private long max_single_buffer_time; // maximum single buffer time, millisecond
    private int mcc; // mobile country code
    private int mnc; // mobile network code
    private String model; // device model
    private String networktype;
    private String openServerStatus;
    /**
     * Stored by setQuality with a leading hls- or dash- tag removed, so it never keeps those
     * prefixes when set through that method.
     */
    private String quality;
    private String release_num; // Android release
    /**
     * The only boxed numeric field. It stays null until setRssi gives it a value, and toJSON omits
     * it while it is null. A caller that unboxes getRssi() into an int throws NullPointerException
     * in that state.
     */
    private Integer rssi; // signal strength
    private String sdk; // Android SDK
    private long startBufferTime; // time to start buffering
    private long startCreateTime;
    private long stopPlayTime;
    private int timezoneOffset;
    private long total_dl_bytes;
    /**
     * Either set directly through setTotal_play_time or derived by setBuffer_play_rate from the
     * play start, play stop and total buffer times; whichever runs last determines the stored
     * value.
     */
    private long total_play_time; // total play time, millisecond
    private String ueIp; // ip address
    private String videoFormat;
    private long videoSize; // video size
    /**
     * Capped in length by setVideoURL. getWebsiteName uses it as the source when no website name
     * has been stored.
     */
    private String videoURL; // video url
    /**
     * A raw List with no element type, so it accepts objects of any kind. The setter and getter
     * pass the same reference through, and toJSON writes it with String.valueOf, which gives the
     * list's own toString text.
     */
    private List videoUrls;
    /**
     * Filled lazily by getWebsiteName from videoURL when it is null or empty. toJSON reads the
     * field directly, so a record whose getWebsiteName was never called can leave it out of the
     * JSON.
     */
    private String websiteName; // website name, such as sohu, youtube, youku
    private int width; // video width, pixel
    private int wifi_dbm;
    private String wifissid; // ssid of wifi
    /**
     * Starts at 65535 rather than 0, so a record whose DNS latency was never measured still
     * reports 65535 in toJSON. setDNSLatency and setDnsAndPingInfo both overwrite it.
     */
    private long DNSLatency = 65535L; // dns query latency in data transfer test
    private int ServerHostIPNum = 0; // number of ip corresponding web server domain
    /**
     * These String fields start as empty strings, not null, so toJSON includes them with an empty
     * value even when no ping was run. String fields declared without an initializer are instead
     * left out until set.
     */
    private String WebServerIPs = new String(); // all web server's ip for the domain
    private String PingLostRate = new String();
    private String PingAvgRTT = new String();
    private String PingMaxRTT = new String();
    private String PingMinRTT = new String();
    private int PingAvgTTL = 0;
    private int PingMaxTTL = 0;
    private int PingMinTTL = 0;
    private long play_dl_bytes = 0L;
    private String tmpStartCreateTime = new String();
    private String tmpStopPlayTime = new String();
    private int DLSpeedForTotalProcessFromCreate = 0;
    /**
     * Zero until computed. _formatInitBufferIndexes writes this speed from the current start-up
     * byte count and time when both pairs pass its checks; otherwise it stays as it was.
     */
    private int DlSpeedForFirstBufFromCreate = 0;
    private long FirstBufRxBytesFromCreate = 0L; // downlink bytes received between create and start of play
    private String Ping1280BytesLostRate = new String(); // wifi ping 1280 bytes lost rate
    private String Ping1280BytesAvgRTT = new String(); // wifi ping 1280 bytes avg rtt
    private String Ping1280BytesMaxRTT = new String(); // wifi ping 1280 bytes max rtt
    private String Ping1280BytesMinRTT = new String(); // wifi ping 1280 bytes min rtt
    private int Ping1280BytesAvgTTL = 0; // wifi ping 1280 bytes avg ttl
    private int Ping1280BytesMaxTTL = 0; // wifi ping 1280 bytes max ttl
    private int Ping1280BytesMinTTL = 0; // wifi ping 1280 bytes min ttl
    private String PingNumBytesVideoServerAvgRTT = new String(); // ping videoserver avg rtt
    /**
     * Shares the same 65535 starting value as DNSLatency and changes only through its own setter.
     */
    private long NumBytesVideoServerDNSLatency = 65535L; // dns query latency in NumBytes regular test for video server
    private int NumBytesVideoServerHostIPNum = 0; // number of ip corresponding video server domain
    private String NumBytesVideoServerIPs = new String(); // all video server's ip for the domain
    /**
     * These three are int flags rather than booleans; this class only stores them and writes them
     * out as numbers, never testing their value.
     */
    private int IsStimulationMode = 0; // if the video is started in stimulation mode
    private int Use8RTTInYouTubeOTTMode = 0;
    private int IsUseOTTBufferInYouTubeOTTMode = 0;
    /**
     * Running buffer statistics. addBufferTimesByOne and addTotalBufferTime accumulate into the
     * first two, and their plain setters replace them outright. setBuffer_play_rate subtracts
     * totalBufferTime from the span between play start and stop.
     */
    private int countBufferTimes = 0; // total buffer times
    private long totalBufferTime = 0L; // total buffer time, millisecond
    private long startPlayTime = 0L; // time to start playing, millisecond
    /**
     * Chooses the branch in _formatInitBufferIndexes. While this is false, that method falls back
     * to the OLD start-up values and does not compute a first-buffer speed.
     */
    private boolean isPlayed = false;
    private boolean IsHalfWayStopped = false;

    /**
     * Maps a URL to a site label by case-sensitive substring tests tried in a fixed order,
     * returning the first match or "unknown". A URL containing several markers gets the label of
     * the earliest test that matches. A null url throws NullPointerException from contains. Being
     * static, it reads and writes no instance state.
     */
    public static String getWebsiteFromURL(String url) {
        String website = "unknown";
        if (url.contains("vod.itc")) {
            website = "sohu";
        } else if (url.contains("youku")) {
            website = "youku";
        } else if (url.contains("youtube")) {
            website = "youtube";
        }
        return website;
    }

    /**
     * Reconciles the current start-up time and first-buffer byte count with their OLD fallbacks.
     * When both pairs pass the checks, it also derives the first-buffer download speed. Returns
     * this so calls can be chained, and isPlayed must already be set for the right branch to run.
     */
    public VideoInfo _formatInitBufferIndexes() {
        if (this != null) {
            // Not played: the current values are replaced by the OLD ones, and the user-defined
            // copies are set to the OLD ones too. After this branch, all four start-up fields
            // agree with the fallback.
            if (isPlayed() == false) {
                Log.i(VideoInfo.class.getName(), "_formatInitBufferIndexes: video is not played, cannot be switched by BufferZoneStrategy");
                this.setCreate_to_play_time(this.getOLDcreate_to_play_time());
                this.setFirstBufRxBytesFromCreate(this.getOLDFirstBufRxBytesFromCreate());
                this.setCreate_to_play_timeUserDefined(this.getOLDcreate_to_play_time());
                this.setFirstBufRxBytesFromCreateUserDefined(this.getOLDFirstBufRxBytesFromCreate());
            } else {
                long OLDcreate_to_play_time = this.getOLDcreate_to_play_time();
                long OLDFirstBufRxBytesFromCreate = this.getOLDFirstBufRxBytesFromCreate();
                // Narrowed to int so the speed below is computed in int arithmetic. The OLD values
                // were widened into long locals only for the range checks.
                int TempCreate2PlayTime = (int) this.getCreate_to_play_time();
                int TempFirstBufRxBytesFromCreate = (int) this.getFirstBufRxBytesFromCreate();
                // Rejects the pair when any of the four values is zero or negative, or when either
                // start-up time exceeds 86400 × 1000 = 86,400,000; no upper bound is applied to
                // the byte counts. For example, a current start-up time of 0 with every other
                // value positive lands in this branch.
                if (OLDcreate_to_play_time <= 0 || TempCreate2PlayTime <= 0 || OLDFirstBufRxBytesFromCreate <= 0 || TempFirstBufRxBytesFromCreate <= 0 || OLDcreate_to_play_time > 86400 * 1000 || TempCreate2PlayTime > 86400 * 1000) {
                    Log.i(VideoInfo.class.getName(), "_formatInitBufferIndexes: input is invalid, cannot be switched");
                    // Only the two base fields are reset here. The user-defined copies and
                    // DlSpeedForFirstBufFromCreate keep whatever they held before the call.
                    this.setCreate_to_play_time(this.getOLDcreate_to_play_time());
                    this.setFirstBufRxBytesFromCreate(this.getOLDFirstBufRxBytesFromCreate());
                } else {
                    // Computes bytes × 8 divided by the start-up time, truncated by integer
                    // division. For example, 500000 bytes over 2000 gives 4000000 / 2000 = 2000,
                    // and 1000 bytes over 3000 gives 8000 / 3000 = 2. The check above proves the
                    // divisor positive, and the current values are kept as they are in this
                    // branch.
                    this.setDlSpeedForFirstBufFromCreate((TempFirstBufRxBytesFromCreate * 8 / (TempCreate2PlayTime)));
                }
            }
        }
        return this;
    }

    /**
     * Adds one to the buffering-event count that toString and printBufferState report. Unlike
     * setCountBufferTimes and getCountBufferTimes, this method is not synchronized.
     */
    public void addBufferTimesByOne() {
        this.countBufferTimes += 1;
    }

    /**
     * Adds one buffering duration to the running total that setBuffer_play_rate later subtracts
     * from the play span. A negative argument lowers the total.
     */
    public void addTotalBufferTime(long time) {
        this.totalBufferTime += time;
    }

    /**
     * Scores this record with VideoMetrics in several modes and writes each mode's results into
     * the matching field family, then returns this. Every VideoMetrics is built on this same
     * object after the earlier setters have run, so each later mode is constructed from a record
     * that already holds the results of the modes before it.
     */
    public VideoInfo addVMOSInfo(Context context) {
        // UEResolution is written first, from the screen size that UrlUtils reports for the
        // context, before any VideoMetrics is built on this record.
        setUEResolution(UrlUtils.getScreenMinSize(context));
        VideoMetrics videoMetrics = new VideoMetrics(this);
        setVMOS(videoMetrics.getStartupScore());
        setSQuality(videoMetrics.getPlaybackScore());
        setSLoading(videoMetrics.getRebufferScore());
        setSStalling(videoMetrics.getQualityScore());
        setInitialBufferingDownlinkRateUserperceived(videoMetrics.getAverageBitrate());
        setInitialBufferingDurationUserPercept(videoMetrics.getStartupTime());
        setStallingRatio(videoMetrics.getRebufferRatio());
        setVMOSFullInfo(videoMetrics.getResultText());
        // When the user-defined buffer does not apply, the default-mode instance is kept, so the
        // user-defined fields below receive exactly the same scores as the default fields.
        // Otherwise mode 1 supplies them.
        if (InitialBufferController.shouldUseUserDefinedBuffer(this)) {
            videoMetrics = new VideoMetrics(this, 1);
        }
        setVMOSUserDefined(videoMetrics.getStartupScore());
        setSQualityUserDefined(videoMetrics.getPlaybackScore());
        setSLoadingUserDefined(videoMetrics.getRebufferScore());
        setSStallingUserDefined(videoMetrics.getQualityScore());
        setInitialBufferingDurationUserPerceptUserDefined(videoMetrics.getStartupTime());
        setInitialBufferingDownlinkRateUserperceivedUserDefined(videoMetrics.getAverageBitrate());
        // Mode 2 fills the deprecated 2Seconds family; the next two blocks use mode 3 for the OTT
        // family and mode 4 for the OTT4Seconds family.
        videoMetrics = new VideoMetrics(this, 2);
        setVMOS2Seconds(videoMetrics.getStartupScore());
        setSQuality2Seconds(videoMetrics.getPlaybackScore());
        setSLoading2Seconds(videoMetrics.getRebufferScore());
        setSStalling2Seconds(videoMetrics.getQualityScore());
        setInitialBufferingDurationUserPercept2Seconds(videoMetrics.getStartupTime());
        setInitialBufferingDownlinkRateUserperceived2Seconds(videoMetrics.getAverageBitrate());
        videoMetrics = new VideoMetrics(this, 3);
        setVMOSOTT(videoMetrics.getStartupScore());
        setSQualityOTT(videoMetrics.getPlaybackScore());
        setSLoadingOTT(videoMetrics.getRebufferScore());
        setSStallingOTT(videoMetrics.getQualityScore());
        setInitialBufferingDurationUserPerceptOTT(videoMetrics.getStartupTime());
        setInitialBufferingDownlinkRateUserperceivedOTT(videoMetrics.getAverageBitrate());
        videoMetrics = new VideoMetrics(this, 4);
        setVMOSOTT4Seconds(videoMetrics.getStartupScore());
        setSQualityOTT4Seconds(videoMetrics.getPlaybackScore());
        setSLoadingOTT4Seconds(videoMetrics.getRebufferScore());
        setSStallingOTT4Seconds(videoMetrics.getQualityScore());
        setInitialBufferingDurationUserPerceptOTT4Seconds(videoMetrics.getStartupTime());
        setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(videoMetrics.getAverageBitrate());
        // These OTT4Seconds raw inputs are copied from the base fields, not taken from
        // VideoMetrics. The (int) casts drop the fractional part of the double speeds, so an
        // InitPeekDLSpeed of 1234.9 is stored as 1234.
        setInitPeekDLSpeedOTT4Seconds((int) this.getInitPeekDLSpeed());
        setBufferEndTimeOTT4Seconds(this.getBufferEndTime());
        setCreate_to_play_timeOTT4Seconds((int) this.getCreate_to_play_time());
        setFirstBufRxBytesFromCreateOTT4Seconds((int) this.getFirstBufRxBytesFromCreate());
        setInitEndDLSpeedOTT4Seconds((int) this.getInitEndDLSpeed());
        // Mode 5 fills only the three simulation results; no other output of this instance is
        // read.
        videoMetrics = new VideoMetrics(this, 5);
        setSimuVMOS4Seconds(videoMetrics.getStartupScore());
        setSimuSStalling4Seconds(videoMetrics.getQualityScore());
        setSimuStallingRatio(videoMetrics.getRebufferRatio());
        // A fresh default-mode VideoMetrics, built after all the writes above, supplies the final
        // overrides. Height and bitrate change only when its result code or result score is
        // positive, so a zero or negative result leaves the earlier values in place.
        videoMetrics = new VideoMetrics(this);
        if (videoMetrics.getResultCode() > 0) {
            setHeight(videoMetrics.getResultCode());
        }
        if (videoMetrics.getResultScore() > 0.0) {
            setBitrate(videoMetrics.getResultScore());
        }
        return this;
    }

    /**
     * Brings the original and user-defined initial peak speeds into line according to the
     * user-defined initial buffer size, then returns this. Above 4, a lower user-defined speed is
     * raised to the original; below 4, a lower original is raised to the user-defined one. For
     * example, size 6 with original 4500.7 and user-defined 3000 sets user-defined to (int) 4500.7
     * = 4500.
     */
    public VideoInfo compareAndResortPeekSpeed() {
        int InitialBufferSizeUserDefined = this.getInitialBufferSizeUserDefined();
        double OrigInitPeekDLSpeed = this.getInitPeekDLSpeed();
        double UserDefinedInitPeekDLSpeed = this.getInitPeekDLSpeedUserDefined();
        if ((InitialBufferSizeUserDefined > 4) && (UserDefinedInitPeekDLSpeed < OrigInitPeekDLSpeed)) {
            this.setInitPeekDLSpeedUserDefined((int) OrigInitPeekDLSpeed);
        }
        // The two size tests exclude each other, so at most one of the two assignments runs per
        // call and this one never undoes the first.
        if ((InitialBufferSizeUserDefined < 4) && (UserDefinedInitPeekDLSpeed > OrigInitPeekDLSpeed)) {
            this.setInitPeekDLSpeed(UserDefinedInitPeekDLSpeed);
        }
        return this;
    }

    /**
     * Accessors declared synchronized lock this instance. A value written through a synchronized
     * setter is therefore visible to its synchronized getter on another thread; the unsynchronized
     * accessor pairs elsewhere in the class have no such pairing.
     */
    public synchronized String getAPPVersionName() {
        return APPVersionName;
    }

    public String getAdaptiveStateChangeInfoList() {
        return AdaptiveStateChangeInfoList;
    }

    public synchronized String getApn() {
        return apn;
    }

    public synchronized int getAvgDownlinkSpeedForPlay() {
        return avgDownlinkSpeedForPlay;
    }

    public synchronized double getBitrate() {
        return bitrate;
    }

    public long getBufferEndTime() {
        return bufferEndTime;
    }

    public long getBufferEndTime2Seconds() {
        return bufferEndTime2Seconds;
    }

    public long getBufferEndTimeOTT() {
        return bufferEndTimeOTT;
    }

    public long getBufferEndTimeOTT4Seconds() {
        return bufferEndTimeOTT4Seconds;
    }

    public long getBufferEndTimeUserDefined() {
        return bufferEndTimeUserDefined;
    }

    public String getCTag() {
        return CTag;
    }

    public String getCellid() {
        return cellid;
    }

    public String getCity() {
        return City;
    }

    public synchronized int getCountBufferTimes() {
        return countBufferTimes;
    }

    public String getCountry() {
        return Country;
    }

    /**
     * Synchronized, like setCreate_to_play_time, whereas the int variants of this value below are
     * read and written without locking.
     */
    public synchronized long getCreate_to_play_time() {
        return create_to_play_time;
    }

    public int getCreate_to_play_time2Seconds() {
        return create_to_play_time2Seconds;
    }

    public int getCreate_to_play_timeOTT() {
        return create_to_play_timeOTT;
    }

    public int getCreate_to_play_timeOTT4Seconds() {
        return create_to_play_timeOTT4Seconds;
    }

    public int getCreate_to_play_timeUserDefined() {
        return create_to_play_timeUserDefined;
    }

    public int getDLSpeedForTotalProcessFromCreate() {
        return DLSpeedForTotalProcessFromCreate;
    }

    public int getDLSpeedForTotalProcessFromCreateUserPercept() {
        return DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public synchronized long getDNSLatency() {
        return DNSLatency;
    }

    public int getDbm() {
        return dbm;
    }

    public int getDlSpeedForFirstBufFromCreate() {
        return DlSpeedForFirstBufFromCreate;
    }

    public int getDlSpeedForPlayUserPercept() {
        return DlSpeedForPlayUserPercept;
    }

    public double getDownloadDLAverageSpeed() {
        return DownloadDLAverageSpeed;
    }

    public double getDownloadDLPeakSpeed() {
        return DownloadDLPeakSpeed;
    }

    public long getDuration() {
        return duration;
    }

    public int getENodeBID() {
        return ENodeBID;
    }

    public long getFirstBufRxBytesFromCreate() {
        return FirstBufRxBytesFromCreate;
    }

    public int getFirstBufRxBytesFromCreate2Seconds() {
        return FirstBufRxBytesFromCreate2Seconds;
    }

    public int getFirstBufRxBytesFromCreateOTT() {
        return FirstBufRxBytesFromCreateOTT;
    }

    public int getFirstBufRxBytesFromCreateOTT4Seconds() {
        return FirstBufRxBytesFromCreateOTT4Seconds;
    }

    public int getFirstBufRxBytesFromCreateUserDefined() {
        return FirstBufRxBytesFromCreateUserDefined;
    }

    public long getFirstReachableHopAvgRtt() {
        return FirstReachableHopAvgRtt;
    }

    public long getFirstReachableHopAvgRttAfterVideo() {
        return FirstReachableHopAvgRttAfterVideo;
    }

    public String getFirstReachableHopIp() {
        return FirstReachableHopIp;
    }

    public long getFirstReachableHopMaxRtt() {
        return FirstReachableHopMaxRtt;
    }

    public long getFirstReachableHopMaxRttAfterVideo() {
        return FirstReachableHopMaxRttAfterVideo;
    }

    public long getFirstReachableHopMinRtt() {
        return FirstReachableHopMinRtt;
    }

    public long getFirstReachableHopMinRttAfterVideo() {
        return FirstReachableHopMinRttAfterVideo;
    }

    public int getFirstReachableHopNum() {
        return FirstReachableHopNum;
    }

    public long getFirstReachableHopRttStandardDeviation() {
        return FirstReachableHopRttStandardDeviation;
    }

    public String getGpsLatitude() {
        return GpsLatitude;
    }

    public String getGpsLongitude() {
        return GpsLongitude;
    }

    public String getHDVerifyDebugInfo() {
        return HDVerifyDebugInfo;
    }

    public String getHDVerifyDetail() {
        return HDVerifyDetail;
    }

    public String getHDVerifyResult() {
        return HDVerifyResult;
    }

    public int getHeight() {
        return height;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getImei() {
        return imei;
    }

    public String getIndoorScenarioInfo() {
        return IndoorScenarioInfo;
    }

    public int getInitBufPeekThr() {
        return InitBufPeekThr;
    }

    public int getInitBufPeekThrUserDefined() {
        return InitBufPeekThrUserDefined;
    }

    public double getInitEndDLSpeed() {
        return InitEndDLSpeed;
    }

    public int getInitEndDLSpeed2Seconds() {
        return InitEndDLSpeed2Seconds;
    }

    public int getInitEndDLSpeedOTT() {
        return InitEndDLSpeedOTT;
    }

    public int getInitEndDLSpeedOTT4Seconds() {
        return InitEndDLSpeedOTT4Seconds;
    }

    public int getInitEndDLSpeedUserDefined() {
        return InitEndDLSpeedUserDefined;
    }

    public double getInitPeekDLSpeed() {
        return InitPeekDLSpeed;
    }

    public int getInitPeekDLSpeed2Seconds() {
        return InitPeekDLSpeed2Seconds;
    }

    public int getInitPeekDLSpeedOTT() {
        return InitPeekDLSpeedOTT;
    }

    public int getInitPeekDLSpeedOTT4Seconds() {
        return InitPeekDLSpeedOTT4Seconds;
    }

    public int getInitPeekDLSpeedUserDefined() {
        return InitPeekDLSpeedUserDefined;
    }

    public double getInitialBufferSizeOTT() {
        return InitialBufferSizeOTT;
    }

    public int getInitialBufferSizeUserDefined() {
        return InitialBufferSizeUserDefined;
    }

    public int getInitialBufferingDownlinkRateUserperceived() {
        return InitialBufferingDownlinkRateUserperceived;
    }

    public int getInitialBufferingDownlinkRateUserperceived2Seconds() {
        return InitialBufferingDownlinkRateUserperceived2Seconds;
    }

    public int getInitialBufferingDownlinkRateUserperceivedOTT() {
        return InitialBufferingDownlinkRateUserperceivedOTT;
    }

    public int getInitialBufferingDownlinkRateUserperceivedOTT4Seconds() {
        return InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    }

    public int getInitialBufferingDownlinkRateUserperceivedUserDefined() {
        return InitialBufferingDownlinkRateUserperceivedUserDefined;
    }

    public int getInitialBufferingDurationUserPercept() {
        return InitialBufferingDurationUserPercept;
    }

    public int getInitialBufferingDurationUserPercept2Seconds() {
        return InitialBufferingDurationUserPercept2Seconds;
    }

    public int getInitialBufferingDurationUserPerceptOTT() {
        return InitialBufferingDurationUserPerceptOTT;
    }

    public int getInitialBufferingDurationUserPerceptOTT4Seconds() {
        return InitialBufferingDurationUserPerceptOTT4Seconds;
    }

    public int getInitialBufferingDurationUserPerceptUserDefined() {
        return InitialBufferingDurationUserPerceptUserDefined;
    }

    public int getIsStimulationMode() {
        return IsStimulationMode;
    }

    public int getIsUseOTTBufferInYouTubeOTTMode() {
        return IsUseOTTBufferInYouTubeOTTMode;
    }

    public String getLac() {
        return lac;
    }

    public synchronized String getLatBaidu() {
        return latBaidu;
    }

    public synchronized String getLatGaode() {
        return latGaode;
    }

    public synchronized String getLatMapquest() {
        return latMapquest;
    }

    public synchronized int getLink_speed() {
        return link_speed;
    }

    public int getLocalCellID() {
        return LocalCellID;
    }

    public synchronized String getLonBaidu() {
        return lonBaidu;
    }

    public synchronized String getLonGaode() {
        return lonGaode;
    }

    public synchronized String getLonMapquest() {
        return lonMapquest;
    }

    public int getMPDDownloadLatency() {
        return MPDDownloadLatency;
    }

    public synchronized String getMac() {
        return mac;
    }

    public synchronized long getMax_single_buffer_time() {
        return max_single_buffer_time;
    }

    public synchronized int getMcc() {
        return mcc;
    }

    public synchronized int getMnc() {
        return mnc;
    }

    public synchronized String getModel() {
        return model;
    }

    public int getNetworkCapibilityBandwidth() {
        return NetworkCapibilityBandwidth;
    }

    public String getNetworkISPName() {
        return NetworkISPName;
    }

    public String getNetworkInfoDetail() {
        return NetworkInfoDetail;
    }

    public String getNetworkOperatorName() {
        return NetworkOperatorName;
    }

    public synchronized String getNetworktype() {
        return networktype;
    }

    public long getNumBytesVideoServerDNSLatency() {
        return NumBytesVideoServerDNSLatency;
    }

    public int getNumBytesVideoServerHostIPNum() {
        return NumBytesVideoServerHostIPNum;
    }

    public String getNumBytesVideoServerIPs() {
        return NumBytesVideoServerIPs;
    }

    public int getNumBytesWebServerDNSLatency() {
        return NumBytesWebServerDNSLatency;
    }

    public int getNumBytesWebServerHostIPNum() {
        return NumBytesWebServerHostIPNum;
    }

    public String getNumBytesWebServerIPs() {
        return NumBytesWebServerIPs;
    }

    public int getOLDFirstBufRxBytesFromCreate() {
        return OLDFirstBufRxBytesFromCreate;
    }

    public int getOLDcreate_to_play_time() {
        return OLDcreate_to_play_time;
    }

    public String getOpenServerStatus() {
        return openServerStatus;
    }

    public String getOriginalTracerouteInfo() {
        return OriginalTracerouteInfo;
    }

    public String getOriginalUrl() {
        return OriginalUrl;
    }

    public String getPLMN() {
        return PLMN;
    }

    public String getPTag() {
        return PTag;
    }

    public double getPeekDlSpeed() {
        return PeekDlSpeed;
    }

    public String getPing1280BytesAvgRTT() {
        return Ping1280BytesAvgRTT;
    }

    public int getPing1280BytesAvgTTL() {
        return Ping1280BytesAvgTTL;
    }

    public String getPing1280BytesLostRate() {
        return Ping1280BytesLostRate;
    }

    public String getPing1280BytesMaxRTT() {
        return Ping1280BytesMaxRTT;
    }

    public int getPing1280BytesMaxTTL() {
        return Ping1280BytesMaxTTL;
    }

    public String getPing1280BytesMinRTT() {
        return Ping1280BytesMinRTT;
    }

    public int getPing1280BytesMinTTL() {
        return Ping1280BytesMinTTL;
    }

    public synchronized String getPingAvgRTT() {
        return PingAvgRTT;
    }

    public synchronized int getPingAvgTTL() {
        return PingAvgTTL;
    }

    public synchronized String getPingLostRate() {
        return PingLostRate;
    }

    public synchronized String getPingMaxRTT() {
        return PingMaxRTT;
    }

    public synchronized int getPingMaxTTL() {
        return PingMaxTTL;
    }

    public synchronized String getPingMinRTT() {
        return PingMinRTT;
    }

    public synchronized int getPingMinTTL() {
        return PingMinTTL;
    }

    public String getPingNumBytesVideoServerAvgRTT() {
        return PingNumBytesVideoServerAvgRTT;
    }

    public int getPingNumBytesVideoServerSecondTryAvgRTT() {
        return PingNumBytesVideoServerSecondTryAvgRTT;
    }

    public int getPingNumBytesWebServerAvgRTT() {
        return PingNumBytesWebServerAvgRTT;
    }

    public long getPlay_dl_bytes() {
        return play_dl_bytes;
    }

    public String getProvince() {
        return Province;
    }

    public String getQuality() {
        return quality;
    }

    public String getRSRQ() {
        return RSRQ;
    }

    public String getRebufferInfo() {
        return RebufferInfo;
    }

    public int getRebufferSizeUserDefined() {
        return RebufferSizeUserDefined;
    }

    public synchronized String getRelease_num() {
        return release_num;
    }

    /**
     * Returns the boxed value, which is null until setRssi has been called with a value.
     */
    public synchronized Integer getRssi() {
        return rssi;
    }

    public String getSINR() {
        return SINR;
    }

    public double getSLoading() {
        return SLoading;
    }

    public double getSLoading2Seconds() {
        return SLoading2Seconds;
    }

    public double getSLoadingOTT() {
        return SLoadingOTT;
    }

    public double getSLoadingOTT4Seconds() {
        return SLoadingOTT4Seconds;
    }

    public double getSLoadingUserDefined() {
        return SLoadingUserDefined;
    }

    public double getSQuality() {
        return SQuality;
    }

    public double getSQuality2Seconds() {
        return SQuality2Seconds;
    }

    public double getSQualityOTT() {
        return SQualityOTT;
    }

    public double getSQualityOTT4Seconds() {
        return SQualityOTT4Seconds;
    }

    public double getSQualityUserDefined() {
        return SQualityUserDefined;
    }

    public double getSStalling() {
        return SStalling;
    }

    public double getSStalling2Seconds() {
        return SStalling2Seconds;
    }

    public double getSStallingOTT() {
        return SStallingOTT;
    }

    public double getSStallingOTT4Seconds() {
        return SStallingOTT4Seconds;
    }

    public double getSStallingUserDefined() {
        return SStallingUserDefined;
    }

    public String getScenario() {
        return Scenario;
    }

    public synchronized String getSdk() {
        return sdk;
    }

    public String getSegmentInfoList() {
        return SegmentInfoList;
    }

    public synchronized int getServerHostIPNum() {
        return ServerHostIPNum;
    }

    public int getSimuCountRebufTimes() {
        return SimuCountRebufTimes;
    }

    public double getSimuDLSpeedForTotalProcessFromCreateUserPercept() {
        return SimuDLSpeedForTotalProcessFromCreateUserPercept;
    }

    public int getSimuDlSpeedForPlayUserPercept() {
        return SimuDlSpeedForPlayUserPercept;
    }

    public double getSimuSStalling4Seconds() {
        return SimuSStalling4Seconds;
    }

    public double getSimuStallingRatio() {
        return SimuStallingRatio;
    }

    public long getSimuTotalPlayDuration() {
        return SimuTotalPlayDuration;
    }

    public long getSimuTotalRebufLatency() {
        return SimuTotalRebufLatency;
    }

    public double getSimuVMOS4Seconds() {
        return SimuVMOS4Seconds;
    }

    public double getStallingRatio() {
        return StallingRatio;
    }

    public synchronized long getStartBufferTime() {
        return startBufferTime;
    }

    public synchronized long getStartCreateTime() {
        return startCreateTime;
    }

    public synchronized long getStartPlayTime() {
        return startPlayTime;
    }

    public synchronized long getStopPlayTime() {
        return stopPlayTime;
    }

    public String getStreet() {
        return Street;
    }

    public int getTestFlag() {
        return TestFlag;
    }

    public String getTestType() {
        return TestType;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public synchronized String getTmpStartCreateTime() {
        return tmpStartCreateTime;
    }

    public synchronized String getTmpStopPlayTime() {
        return tmpStopPlayTime;
    }

    public synchronized long getTotalBufferTime() {
        return totalBufferTime;
    }

    public synchronized long getTotal_dl_bytes() {
        return total_dl_bytes;
    }

    public synchronized long getTotal_play_time() {
        return total_play_time;
    }

    public String getTracerouteMethod() {
        return TracerouteMethod;
    }

    public int getTracerouteTimes() {
        return TracerouteTimes;
    }

    public String getUEExternalIP() {
        return UEExternalIP;
    }

    public int getUEResolution() {
        return UEResolution;
    }

    public synchronized String getUeIp() {
        return ueIp;
    }

    public int getUploadE2ERTT() {
        return UploadE2ERTT;
    }

    public String getUploadServerIP() {
        return UploadServerIP;
    }

    public String getUploadSpeedDebugInfo() {
        return UploadSpeedDebugInfo;
    }

    public double getUploadULAverageSpeed() {
        return UploadULAverageSpeed;
    }

    public double getUploadULPeakSpeed() {
        return UploadULPeakSpeed;
    }

    public int getUse8RTTInYouTubeOTTMode() {
        return Use8RTTInYouTubeOTTMode;
    }

    public double getVMOS() {
        return VMOS;
    }

    public double getVMOS2Seconds() {
        return VMOS2Seconds;
    }

    public String getVMOSFullInfo() {
        return VMOSFullInfo;
    }

    public double getVMOSOTT() {
        return VMOSOTT;
    }

    public double getVMOSOTT4Seconds() {
        return VMOSOTT4Seconds;
    }

    public double getVMOSUserDefined() {
        return VMOSUserDefined;
    }

    public String getVideoBufferInitialFailureReasons() {
        return VideoBufferInitialFailureReasons;
    }

    public String getVideoEncoding() {
        return VideoEncoding;
    }

    public synchronized String getVideoFormat() {
        return videoFormat;
    }

    public int getVideoPrepareLatency() {
        return VideoPrepareLatency;
    }

    public int getVideoServerHttpResponseLatency() {
        return VideoServerHttpResponseLatency;
    }

    public String getVideoServerISPName() {
        return VideoServerISPName;
    }

    public synchronized long getVideoSize() {
        return videoSize;
    }

    public String getVideoURL() {
        return videoURL;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes the list changes this
     * record's list.
     */
    public List getVideoUrls() {
        return videoUrls;
    }

    public synchronized String getWebServerIPs() {
        return WebServerIPs;
    }

    /**
     * Derives the site label lazily. When the stored name is null or empty and videoURL is
     * non-empty, the label from getWebsiteFromURL is computed and cached in websiteName. The
     * cached label is then returned even if videoURL changes later, unless setWebsiteName clears
     * it. With neither a name nor a URL, the stored null or empty value comes back unchanged.
     */
    public String getWebsiteName() {
        if (websiteName == null || websiteName.equals("")) {
            if (videoURL != null && !videoURL.equals("")) {
                websiteName = getWebsiteFromURL(videoURL);
            }
        }
        return websiteName;
    }

    public int getWidth() {
        return width;
    }

    public synchronized int getWifi_dbm() {
        return wifi_dbm;
    }

    public synchronized String getWifissid() {
        return wifissid;
    }

    public int getYouTubeAppVersion() {
        return YouTubeAppVersion;
    }

    public int getYouTubeMpdToSegInterval() {
        return YouTubeMpdToSegInterval;
    }

    public String getYoukuM3U8Content() {
        return YoukuM3U8Content;
    }

    public boolean isCellChanged() {
        return IsCellChanged;
    }

    public boolean isFirstReachableHopRttAvailable() {
        return IsFirstReachableHopRttAvailable;
    }

    public boolean isFullTracerouteTest() {
        return IsFullTracerouteTest;
    }

    public synchronized boolean isIsHalfWayStopped() {
        return IsHalfWayStopped;
    }

    public boolean isNetworkTypeChanged() {
        return IsNetworkTypeChanged;
    }

    public synchronized boolean isPlayed() {
        return isPlayed;
    }

    public boolean isPublic() {
        return IsPublic;
    }

    /**
     * Builds a short multi-line text of the three buffering totals, with no newline after the last
     * line. The fields are read directly, without the instance lock.
     */
    public String printBufferState() {
        StringBuffer sb = new StringBuffer();
        sb.append("printBufferState: " + "\n");
        sb.append("totalBufferTime:" + totalBufferTime + "\n");
        sb.append("countBufferTimes " + countBufferTimes + "\n");
        sb.append("maxSingleBufferTime:" + max_single_buffer_time);
        return sb.toString();
    }

    public synchronized void setAPPVersionName(String APPVersionName) {
        this.APPVersionName = APPVersionName;
    }

    public void setAdaptiveStateChangeInfoList(String adaptiveStateChangeInfoList) {
        AdaptiveStateChangeInfoList = adaptiveStateChangeInfoList;
    }

    public synchronized void setApn(String apn) {
        this.apn = apn;
    }

    public synchronized void setAvgDownlinkSpeedForPlay(int avgDownlinkSpeedForPlay) {
        this.avgDownlinkSpeedForPlay = avgDownlinkSpeedForPlay;
    }

    public synchronized void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public void setBufferEndTime(long bufferEndTime) {
        this.bufferEndTime = bufferEndTime;
    }

    public void setBufferEndTime2Seconds(long bufferEndTime2Seconds) {
        this.bufferEndTime2Seconds = bufferEndTime2Seconds;
    }

    public void setBufferEndTimeOTT(long bufferEndTimeOTT) {
        this.bufferEndTimeOTT = bufferEndTimeOTT;
    }

    public void setBufferEndTimeOTT4Seconds(long bufferEndTimeOTT4Seconds) {
        this.bufferEndTimeOTT4Seconds = bufferEndTimeOTT4Seconds;
    }

    public void setBufferEndTimeUserDefined(long bufferEndTimeUserDefined) {
        this.bufferEndTimeUserDefined = bufferEndTimeUserDefined;
    }

    // Smooth play time: time from start to stop of playing minus buffering time, never negative.
    public synchronized void setBuffer_play_rate() {
        // Example: start 10000, stop 70000 and buffer 5000 give 55000; with buffer 65000 the
        // difference is -5000 and 0 is stored. Both play times must be set before this call, since
        // an unset one counts as 0.
        long playtime = stopPlayTime - startPlayTime - totalBufferTime;
        if (playtime > 0)
            total_play_time = playtime;
        else
            total_play_time = 0;
    }

    public void setCTag(String CTag) {
        this.CTag = CTag;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Replaces the count built up by addBufferTimesByOne instead of adding to it.
     */
    public synchronized void setCountBufferTimes(int countBufferTimes) {
        this.countBufferTimes = countBufferTimes;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public synchronized void setCreate_to_play_time(long create_to_play_time) {
        this.create_to_play_time = create_to_play_time;
    }

    public void setCreate_to_play_time2Seconds(int create_to_play_time2Seconds) {
        this.create_to_play_time2Seconds = create_to_play_time2Seconds;
    }

    public void setCreate_to_play_timeOTT(int create_to_play_timeOTT) {
        this.create_to_play_timeOTT = create_to_play_timeOTT;
    }

    public void setCreate_to_play_timeOTT4Seconds(int create_to_play_timeOTT4Seconds) {
        this.create_to_play_timeOTT4Seconds = create_to_play_timeOTT4Seconds;
    }

    /**
     * Takes int. _formatInitBufferIndexes passes the OLD start-up time here in its not-played
     * branch.
     */
    public void setCreate_to_play_timeUserDefined(int create_to_play_timeUserDefined) {
        this.create_to_play_timeUserDefined = create_to_play_timeUserDefined;
    }

    public void setDLSpeedForTotalProcessFromCreate(int DLSpeedForTotalProcessFromCreate) {
        this.DLSpeedForTotalProcessFromCreate = DLSpeedForTotalProcessFromCreate;
    }

    public void setDLSpeedForTotalProcessFromCreateUserPercept(int DLSpeedForTotalProcessFromCreateUserPercept) {
        this.DLSpeedForTotalProcessFromCreateUserPercept = DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public synchronized void setDNSLatency(long DNSLatency) {
        this.DNSLatency = DNSLatency;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public void setDlSpeedForFirstBufFromCreate(int dlSpeedForFirstBufFromCreate) {
        DlSpeedForFirstBufFromCreate = dlSpeedForFirstBufFromCreate;
    }

    public void setDlSpeedForPlayUserPercept(int dlSpeedForPlayUserPercept) {
        DlSpeedForPlayUserPercept = dlSpeedForPlayUserPercept;
    }

    /**
     * Copies only the DNS latency from the probe result and leaves every ping field untouched. A
     * null argument throws NullPointerException.
     */
    public synchronized void setDnsAndPingInfo(DnsAndPingInfo dnsAndPing) {
        this.DNSLatency = dnsAndPing.getDnsLatency();
    }

    public void setDownloadDLAverageSpeed(double downloadDLAverageSpeed) {
        DownloadDLAverageSpeed = downloadDLAverageSpeed;
    }

    public void setDownloadDLPeakSpeed(double downloadDLPeakSpeed) {
        DownloadDLPeakSpeed = downloadDLPeakSpeed;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setENodeBID(int ENodeBID) {
        this.ENodeBID = ENodeBID;
    }

    /**
     * Long setter; _formatInitBufferIndexes also calls it with the int OLD byte count, which is
     * widened.
     */
    public void setFirstBufRxBytesFromCreate(long firstBufRxBytesFromCreate) {
        FirstBufRxBytesFromCreate = firstBufRxBytesFromCreate;
    }

    public void setFirstBufRxBytesFromCreate2Seconds(int firstBufRxBytesFromCreate2Seconds) {
        FirstBufRxBytesFromCreate2Seconds = firstBufRxBytesFromCreate2Seconds;
    }

    public void setFirstBufRxBytesFromCreateOTT(int firstBufRxBytesFromCreateOTT) {
        FirstBufRxBytesFromCreateOTT = firstBufRxBytesFromCreateOTT;
    }

    public void setFirstBufRxBytesFromCreateOTT4Seconds(int firstBufRxBytesFromCreateOTT4Seconds) {
        FirstBufRxBytesFromCreateOTT4Seconds = firstBufRxBytesFromCreateOTT4Seconds;
    }

    public void setFirstBufRxBytesFromCreateUserDefined(int firstBufRxBytesFromCreateUserDefined) {
        FirstBufRxBytesFromCreateUserDefined = firstBufRxBytesFromCreateUserDefined;
    }

    public void setFirstReachableHopAvgRtt(long firstReachableHopAvgRtt) {
        FirstReachableHopAvgRtt = firstReachableHopAvgRtt;
    }

    public void setFirstReachableHopAvgRttAfterVideo(long firstReachableHopAvgRttAfterVideo) {
        FirstReachableHopAvgRttAfterVideo = firstReachableHopAvgRttAfterVideo;
    }

    public void setFirstReachableHopIp(String firstReachableHopIp) {
        FirstReachableHopIp = firstReachableHopIp;
    }

    public void setFirstReachableHopMaxRtt(long firstReachableHopMaxRtt) {
        FirstReachableHopMaxRtt = firstReachableHopMaxRtt;
    }

    public void setFirstReachableHopMaxRttAfterVideo(long firstReachableHopMaxRttAfterVideo) {
        FirstReachableHopMaxRttAfterVideo = firstReachableHopMaxRttAfterVideo;
    }

    public void setFirstReachableHopMinRtt(long firstReachableHopMinRtt) {
        FirstReachableHopMinRtt = firstReachableHopMinRtt;
    }

    public void setFirstReachableHopMinRttAfterVideo(long firstReachableHopMinRttAfterVideo) {
        FirstReachableHopMinRttAfterVideo = firstReachableHopMinRttAfterVideo;
    }

    public void setFirstReachableHopNum(int firstReachableHopNum) {
        FirstReachableHopNum = firstReachableHopNum;
    }

    public void setFirstReachableHopRttStandardDeviation(long firstReachableHopRttStandardDeviation) {
        FirstReachableHopRttStandardDeviation = firstReachableHopRttStandardDeviation;
    }

    public void setGpsLatitude(String gpsLatitude) {
        GpsLatitude = gpsLatitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        GpsLongitude = gpsLongitude;
    }

    public void setHDVerifyDebugInfo(String HDVerifyDebugInfo) {
        this.HDVerifyDebugInfo = HDVerifyDebugInfo;
    }

    public void setHDVerifyDetail(String HDVerifyDetail) {
        this.HDVerifyDetail = HDVerifyDetail;
    }

    public void setHDVerifyResult(String HDVerifyResult) {
        this.HDVerifyResult = HDVerifyResult;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIndoorScenarioInfo(String IndoorScenarioInfo) {
        this.IndoorScenarioInfo = IndoorScenarioInfo;
    }

    public void setInitBufPeekThr(int initBufPeekThr) {
        InitBufPeekThr = initBufPeekThr;
    }

    public void setInitBufPeekThrUserDefined(int initBufPeekThrUserDefined) {
        InitBufPeekThrUserDefined = initBufPeekThrUserDefined;
    }

    public void setInitEndDLSpeed(double initEndDLSpeed) {
        InitEndDLSpeed = initEndDLSpeed;
    }

    public void setInitEndDLSpeed2Seconds(int initEndDLSpeed2Seconds) {
        InitEndDLSpeed2Seconds = initEndDLSpeed2Seconds;
    }

    public void setInitEndDLSpeedOTT(int initEndDLSpeedOTT) {
        InitEndDLSpeedOTT = initEndDLSpeedOTT;
    }

    public void setInitEndDLSpeedOTT4Seconds(int initEndDLSpeedOTT4Seconds) {
        InitEndDLSpeedOTT4Seconds = initEndDLSpeedOTT4Seconds;
    }

    public void setInitEndDLSpeedUserDefined(int initEndDLSpeedUserDefined) {
        InitEndDLSpeedUserDefined = initEndDLSpeedUserDefined;
    }

    /**
     * Double. compareAndResortPeekSpeed may raise it to the user-defined speed, and addVMOSInfo
     * copies it, truncated to int, into InitPeekDLSpeedOTT4Seconds.
     */
    public void setInitPeekDLSpeed(double initPeekDLSpeed) {
        InitPeekDLSpeed = initPeekDLSpeed;
    }

    public void setInitPeekDLSpeed2Seconds(int initPeekDLSpeed2Seconds) {
        InitPeekDLSpeed2Seconds = initPeekDLSpeed2Seconds;
    }

    public void setInitPeekDLSpeedOTT(int initPeekDLSpeedOTT) {
        InitPeekDLSpeedOTT = initPeekDLSpeedOTT;
    }

    public void setInitPeekDLSpeedOTT4Seconds(int initPeekDLSpeedOTT4Seconds) {
        InitPeekDLSpeedOTT4Seconds = initPeekDLSpeedOTT4Seconds;
    }

    /**
     * Takes int, so when compareAndResortPeekSpeed copies in the double original peak speed, the
     * fractional part is dropped.
     */
    public void setInitPeekDLSpeedUserDefined(int initPeekDLSpeedUserDefined) {
        InitPeekDLSpeedUserDefined = initPeekDLSpeedUserDefined;
    }

    public void setInitialBufferSizeOTT(double initialBufferSizeOTT) {
        InitialBufferSizeOTT = initialBufferSizeOTT;
    }

    /**
     * The size that compareAndResortPeekSpeed compares with 4 to pick which peak speed it may
     * raise.
     */
    public void setInitialBufferSizeUserDefined(int initialBufferSizeUserDefined) {
        InitialBufferSizeUserDefined = initialBufferSizeUserDefined;
    }

    public void setInitialBufferingDownlinkRateUserperceived(int initialBufferingDownlinkRateUserperceived) {
        InitialBufferingDownlinkRateUserperceived = initialBufferingDownlinkRateUserperceived;
    }

    public void setInitialBufferingDownlinkRateUserperceived2Seconds(int initialBufferingDownlinkRateUserperceived2Seconds) {
        InitialBufferingDownlinkRateUserperceived2Seconds = initialBufferingDownlinkRateUserperceived2Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceivedOTT(int initialBufferingDownlinkRateUserperceivedOTT) {
        InitialBufferingDownlinkRateUserperceivedOTT = initialBufferingDownlinkRateUserperceivedOTT;
    }

    public void setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(int initialBufferingDownlinkRateUserperceivedOTT4Seconds) {
        InitialBufferingDownlinkRateUserperceivedOTT4Seconds = initialBufferingDownlinkRateUserperceivedOTT4Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceivedUserDefined(int initialBufferingDownlinkRateUserperceivedUserDefined) {
        InitialBufferingDownlinkRateUserperceivedUserDefined = initialBufferingDownlinkRateUserperceivedUserDefined;
    }

    public void setInitialBufferingDurationUserPercept(int initialBufferingDurationUserPercept) {
        InitialBufferingDurationUserPercept = initialBufferingDurationUserPercept;
    }

    public void setInitialBufferingDurationUserPercept2Seconds(int initialBufferingDurationUserPercept2Seconds) {
        InitialBufferingDurationUserPercept2Seconds = initialBufferingDurationUserPercept2Seconds;
    }

    public void setInitialBufferingDurationUserPerceptOTT(int initialBufferingDurationUserPerceptOTT) {
        InitialBufferingDurationUserPerceptOTT = initialBufferingDurationUserPerceptOTT;
    }

    public void setInitialBufferingDurationUserPerceptOTT4Seconds(int initialBufferingDurationUserPerceptOTT4Seconds) {
        InitialBufferingDurationUserPerceptOTT4Seconds = initialBufferingDurationUserPerceptOTT4Seconds;
    }

    public void setInitialBufferingDurationUserPerceptUserDefined(int initialBufferingDurationUserPerceptUserDefined) {
        InitialBufferingDurationUserPerceptUserDefined = initialBufferingDurationUserPerceptUserDefined;
    }

    public void setIsCellChanged(boolean isCellChanged) {
        IsCellChanged = isCellChanged;
    }

    public void setIsFirstReachableHopRttAvailable(boolean isFirstReachableHopRttAvailable) {
        IsFirstReachableHopRttAvailable = isFirstReachableHopRttAvailable;
    }

    public void setIsFullTracerouteTest(boolean isFullTracerouteTest) {
        IsFullTracerouteTest = isFullTracerouteTest;
    }

    public synchronized void setIsHalfWayStopped(boolean isHalfWayStopped) {
        this.IsHalfWayStopped = isHalfWayStopped;
    }

    public void setIsNetworkTypeChanged(boolean isNetworkTypeChanged) {
        IsNetworkTypeChanged = isNetworkTypeChanged;
    }

    public void setIsStimulationMode(int isStimulationMode) {
        IsStimulationMode = isStimulationMode;
    }

    public void setIsUseOTTBufferInYouTubeOTTMode(int isUseOTTBufferInYouTubeOTTMode) {
        IsUseOTTBufferInYouTubeOTTMode = isUseOTTBufferInYouTubeOTTMode;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public synchronized void setLatBaidu(String latBaidu) {
        this.latBaidu = latBaidu;
    }

    public synchronized void setLatGaode(String latGaode) {
        this.latGaode = latGaode;
    }

    public synchronized void setLatMapquest(String latMapquest) {
        this.latMapquest = latMapquest;
    }

    public synchronized void setLink_speed(int link_speed) {
        this.link_speed = link_speed;
    }

    public void setLocalCellID(int localCellID) {
        LocalCellID = localCellID;
    }

    public synchronized void setLonBaidu(String lonBaidu) {
        this.lonBaidu = lonBaidu;
    }

    public synchronized void setLonGaode(String lonGaode) {
        this.lonGaode = lonGaode;
    }

    public synchronized void setLonMapquest(String lonMapquest) {
        this.lonMapquest = lonMapquest;
    }

    public void setMPDDownloadLatency(int MPDDownloadLatency) {
        this.MPDDownloadLatency = MPDDownloadLatency;
    }

    public synchronized void setMac(String mac) {
        this.mac = mac;
    }

    public synchronized void setMax_single_buffer_time(long max_single_buffer_time) {
        this.max_single_buffer_time = max_single_buffer_time;
    }

    public synchronized void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public synchronized void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public synchronized void setModel(String model) {
        this.model = model;
    }

    public void setNetworkCapibilityBandwidth(int networkCapibilityBandwidth) {
        NetworkCapibilityBandwidth = networkCapibilityBandwidth;
    }

    public void setNetworkISPName(String networkISPName) {
        NetworkISPName = networkISPName;
    }

    public void setNetworkInfoDetail(String networkInfoDetail) {
        NetworkInfoDetail = networkInfoDetail;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        NetworkOperatorName = networkOperatorName;
    }

    public synchronized void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public void setNumBytesVideoServerDNSLatency(long numBytesVideoServerDNSLatency) {
        NumBytesVideoServerDNSLatency = numBytesVideoServerDNSLatency;
    }

    public void setNumBytesVideoServerHostIPNum(int numBytesVideoServerHostIPNum) {
        NumBytesVideoServerHostIPNum = numBytesVideoServerHostIPNum;
    }

    public void setNumBytesVideoServerIPs(String numBytesVideoServerIPs) {
        NumBytesVideoServerIPs = numBytesVideoServerIPs;
    }

    public void setNumBytesWebServerDNSLatency(int numBytesWebServerDNSLatency) {
        NumBytesWebServerDNSLatency = numBytesWebServerDNSLatency;
    }

    public void setNumBytesWebServerHostIPNum(int numBytesWebServerHostIPNum) {
        NumBytesWebServerHostIPNum = numBytesWebServerHostIPNum;
    }

    public void setNumBytesWebServerIPs(String numBytesWebServerIPs) {
        NumBytesWebServerIPs = numBytesWebServerIPs;
    }

    /**
     * Takes int although _formatInitBufferIndexes widens this value to long, so a fallback byte
     * count is limited to the int range.
     */
    public void setOLDFirstBufRxBytesFromCreate(int OLDFirstBufRxBytesFromCreate) {
        this.OLDFirstBufRxBytesFromCreate = OLDFirstBufRxBytesFromCreate;
    }

    public void setOLDcreate_to_play_time(int OLDcreate_to_play_time) {
        this.OLDcreate_to_play_time = OLDcreate_to_play_time;
    }

    public void setOpenServerStatus(String openServerStatus) {
        this.openServerStatus = openServerStatus;
    }

    public void setOriginalTracerouteInfo(String originalTracerouteInfo) {
        OriginalTracerouteInfo = originalTracerouteInfo;
    }

    public void setOriginalUrl(String originalUrl) {
        OriginalUrl = originalUrl;
    }

    public void setPLMN(String PLMN) {
        this.PLMN = PLMN;
    }

    public void setPTag(String PTag) {
        this.PTag = PTag;
    }

    public void setPeekDlSpeed(double peekDlSpeed) {
        PeekDlSpeed = peekDlSpeed;
    }

    public void setPing1280BytesAvgRTT(String ping1280BytesAvgRTT) {
        Ping1280BytesAvgRTT = ping1280BytesAvgRTT;
    }

    public void setPing1280BytesAvgTTL(int ping1280BytesAvgTTL) {
        Ping1280BytesAvgTTL = ping1280BytesAvgTTL;
    }

    public void setPing1280BytesLostRate(String ping1280BytesLostRate) {
        Ping1280BytesLostRate = ping1280BytesLostRate;
    }

    public void setPing1280BytesMaxRTT(String ping1280BytesMaxRTT) {
        Ping1280BytesMaxRTT = ping1280BytesMaxRTT;
    }

    public void setPing1280BytesMaxTTL(int ping1280BytesMaxTTL) {
        Ping1280BytesMaxTTL = ping1280BytesMaxTTL;
    }

    public void setPing1280BytesMinRTT(String ping1280BytesMinRTT) {
        Ping1280BytesMinRTT = ping1280BytesMinRTT;
    }

    public void setPing1280BytesMinTTL(int ping1280BytesMinTTL) {
        Ping1280BytesMinTTL = ping1280BytesMinTTL;
    }

    public synchronized void setPingAvgRTT(String PingAvgRTT) {
        this.PingAvgRTT = PingAvgRTT;
    }

    public synchronized void setPingAvgTTL(int PingAvgTTL) {
        this.PingAvgTTL = PingAvgTTL;
    }

    public synchronized void setPingLostRate(String PingLostRate) {
        this.PingLostRate = PingLostRate;
    }

    public synchronized void setPingMaxRTT(String PingMaxRTT) {
        this.PingMaxRTT = PingMaxRTT;
    }

    public synchronized void setPingMaxTTL(int PingMaxTTL) {
        this.PingMaxTTL = PingMaxTTL;
    }

    public synchronized void setPingMinRTT(String PingMinRTT) {
        this.PingMinRTT = PingMinRTT;
    }

    public synchronized void setPingMinTTL(int PingMinTTL) {
        this.PingMinTTL = PingMinTTL;
    }

    public void setPingNumBytesVideoServerAvgRTT(String pingNumBytesVideoServerAvgRTT) {
        PingNumBytesVideoServerAvgRTT = pingNumBytesVideoServerAvgRTT;
    }

    public void setPingNumBytesVideoServerSecondTryAvgRTT(int pingNumBytesVideoServerSecondTryAvgRTT) {
        PingNumBytesVideoServerSecondTryAvgRTT = pingNumBytesVideoServerSecondTryAvgRTT;
    }

    public void setPingNumBytesWebServerAvgRTT(int pingNumBytesWebServerAvgRTT) {
        PingNumBytesWebServerAvgRTT = pingNumBytesWebServerAvgRTT;
    }

    public void setPlay_dl_bytes(long play_dl_bytes) {
        this.play_dl_bytes = play_dl_bytes;
    }

    /**
     * Decides which branch _formatInitBufferIndexes takes, so it must be set before that method
     * runs.
     */
    public synchronized void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setPublic(boolean isPublic) {
        IsPublic = isPublic;
    }

    /**
     * Both checks run in turn. The first removes the first 4 characters whenever "hls-" occurs
     * anywhere in the text; the second removes the first 5 whenever "dash-" occurs. Examples:
     * "hls-720p" becomes "720p", "dash-1080p" becomes "1080p", and "hls-dash-480p" becomes
     * "dash-480p" and then "480p". Null is stored as null.
     */
    public void setQuality(String quality) {
        if (quality != null) {
            if (quality.contains("hls-")) {
                quality = quality.substring(4);
            }
        }
        if (quality != null) {
            if (quality.contains("dash-")) {
                quality = quality.substring(5);
            }
        }
        this.quality = quality;
    }

    public void setRSRQ(String RSRQ) {
        this.RSRQ = RSRQ;
    }

    public void setRebufferInfo(String rebufferInfo) {
        RebufferInfo = rebufferInfo;
    }

    public void setRebufferSizeUserDefined(int RebufferSizeUserDefined) {
        this.RebufferSizeUserDefined = RebufferSizeUserDefined;
    }

    public synchronized void setRelease_num(String release_num) {
        this.release_num = release_num;
    }

    public synchronized void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSINR(String SINR) {
        this.SINR = SINR;
    }

    public void setSLoading(double sLoading) {
        SLoading = sLoading;
    }

    public void setSLoading2Seconds(double sLoading2Seconds) {
        SLoading2Seconds = sLoading2Seconds;
    }

    public void setSLoadingOTT(double SLoadingOTT) {
        this.SLoadingOTT = SLoadingOTT;
    }

    public void setSLoadingOTT4Seconds(double SLoadingOTT4Seconds) {
        this.SLoadingOTT4Seconds = SLoadingOTT4Seconds;
    }

    public void setSLoadingUserDefined(double SLoadingUserDefined) {
        this.SLoadingUserDefined = SLoadingUserDefined;
    }

    public void setSQuality(double sQuality) {
        SQuality = sQuality;
    }

    public void setSQuality2Seconds(double sQuality2Seconds) {
        SQuality2Seconds = sQuality2Seconds;
    }

    public void setSQualityOTT(double SQualityOTT) {
        this.SQualityOTT = SQualityOTT;
    }

    public void setSQualityOTT4Seconds(double SQualityOTT4Seconds) {
        this.SQualityOTT4Seconds = SQualityOTT4Seconds;
    }

    public void setSQualityUserDefined(double SQualityUserDefined) {
        this.SQualityUserDefined = SQualityUserDefined;
    }

    public void setSStalling(double sStalling) {
        SStalling = sStalling;
    }

    public void setSStalling2Seconds(double sStalling2Seconds) {
        SStalling2Seconds = sStalling2Seconds;
    }

    public void setSStallingOTT(double SStallingOTT) {
        this.SStallingOTT = SStallingOTT;
    }

    public void setSStallingOTT4Seconds(double SStallingOTT4Seconds) {
        this.SStallingOTT4Seconds = SStallingOTT4Seconds;
    }

    public void setSStallingUserDefined(double SStallingUserDefined) {
        this.SStallingUserDefined = SStallingUserDefined;
    }

    public void setScenario(String scenario) {
        Scenario = scenario;
    }

    public synchronized void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSegmentInfoList(String segmentInfoList) {
        SegmentInfoList = segmentInfoList;
    }

    public synchronized void setServerHostIPNum(int serverHostIPNum) {
        ServerHostIPNum = serverHostIPNum;
    }

    public void setSimuCountRebufTimes(int simuCountRebufTimes) {
        SimuCountRebufTimes = simuCountRebufTimes;
    }

    public void setSimuDLSpeedForTotalProcessFromCreateUserPercept(double simuDLSpeedForTotalProcessFromCreateUserPercept) {
        SimuDLSpeedForTotalProcessFromCreateUserPercept = simuDLSpeedForTotalProcessFromCreateUserPercept;
    }

    public void setSimuDlSpeedForPlayUserPercept(int simuDlSpeedForPlayUserPercept) {
        SimuDlSpeedForPlayUserPercept = simuDlSpeedForPlayUserPercept;
    }

    public void setSimuSStalling4Seconds(double simuSStalling4Seconds) {
        SimuSStalling4Seconds = simuSStalling4Seconds;
    }

    public void setSimuStallingRatio(double simuStallingRatio) {
        SimuStallingRatio = simuStallingRatio;
    }

    public void setSimuTotalPlayDuration(long simuTotalPlayDuration) {
        SimuTotalPlayDuration = simuTotalPlayDuration;
    }

    public void setSimuTotalRebufLatency(long simuTotalRebufLatency) {
        SimuTotalRebufLatency = simuTotalRebufLatency;
    }

    public void setSimuVMOS4Seconds(double simuVMOS4Seconds) {
        SimuVMOS4Seconds = simuVMOS4Seconds;
    }

    public void setStallingRatio(double stallingRatio) {
        StallingRatio = stallingRatio;
    }

    public synchronized void setStartBufferTime(long startBufferTime) {
        this.startBufferTime = startBufferTime;
    }

    public synchronized void setStartCreateTime(long startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    public synchronized void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    /**
     * setBuffer_play_rate subtracts the start time from this stop time, so set both before calling
     * it.
     */
    public synchronized void setStopPlayTime(long stopPlayTime) {
        this.stopPlayTime = stopPlayTime;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public void setTestFlag(int testFlag) {
        TestFlag = testFlag;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public synchronized void setTmpStartCreateTime(String tmpStartCreateTime) {
        this.tmpStartCreateTime = tmpStartCreateTime;
    }

    public synchronized void setTmpStopPlayTime(String tmpStopPlayTime) {
        this.tmpStopPlayTime = tmpStopPlayTime;
    }

    /**
     * Replaces the running total built up by addTotalBufferTime instead of adding to it.
     */
    public synchronized void setTotalBufferTime(long totalBufferTime) {
        this.totalBufferTime = totalBufferTime;
    }

    public synchronized void setTotal_dl_bytes(long total_dl_bytes) {
        this.total_dl_bytes = total_dl_bytes;
    }

    /**
     * Overwrites whatever setBuffer_play_rate derived, and does not clamp negative values to zero.
     */
    public synchronized void setTotal_play_time(long total_play_time) {
        this.total_play_time = total_play_time;
    }

    public void setTracerouteMethod(String tracerouteMethod) {
        TracerouteMethod = tracerouteMethod;
    }

    public void setTracerouteTimes(int tracerouteTimes) {
        TracerouteTimes = tracerouteTimes;
    }

    public void setUEExternalIP(String UEExternalIP) {
        this.UEExternalIP = UEExternalIP;
    }

    public void setUEResolution(int UEResolution) {
        this.UEResolution = UEResolution;
    }

    public synchronized void setUeIp(String ueIp) {
        this.ueIp = ueIp;
    }

    public void setUploadE2ERTT(int uploadE2ERTT) {
        UploadE2ERTT = uploadE2ERTT;
    }

    public void setUploadServerIP(String uploadServerIP) {
        UploadServerIP = uploadServerIP;
    }

    public void setUploadSpeedDebugInfo(String uploadSpeedDebugInfo) {
        UploadSpeedDebugInfo = uploadSpeedDebugInfo;
    }

    public void setUploadULAverageSpeed(double uploadULAverageSpeed) {
        UploadULAverageSpeed = uploadULAverageSpeed;
    }

    public void setUploadULPeakSpeed(double uploadULPeakSpeed) {
        UploadULPeakSpeed = uploadULPeakSpeed;
    }

    public void setUse8RTTInYouTubeOTTMode(int use8RTTInYouTubeOTTMode) {
        Use8RTTInYouTubeOTTMode = use8RTTInYouTubeOTTMode;
    }

    public void setVMOS(double vMOS) {
        VMOS = vMOS;
    }

    public void setVMOS2Seconds(double VMOS2Seconds) {
        this.VMOS2Seconds = VMOS2Seconds;
    }

    public void setVMOSFullInfo(String VMOSFullInfo) {
        this.VMOSFullInfo = VMOSFullInfo;
    }

    public void setVMOSOTT(double VMOSOTT) {
        this.VMOSOTT = VMOSOTT;
    }

    public void setVMOSOTT4Seconds(double VMOSOTT4Seconds) {
        this.VMOSOTT4Seconds = VMOSOTT4Seconds;
    }

    public void setVMOSUserDefined(double VMOSUserDefined) {
        this.VMOSUserDefined = VMOSUserDefined;
    }

    public void setVideoBufferInitialFailureReasons(String videoBufferInitialFailureReasons) {
        VideoBufferInitialFailureReasons = videoBufferInitialFailureReasons;
    }

    public void setVideoEncoding(String videoEncoding) {
        VideoEncoding = videoEncoding;
    }

    public synchronized void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setVideoPrepareLatency(int videoPrepareLatency) {
        VideoPrepareLatency = videoPrepareLatency;
    }

    public void setVideoServerHttpResponseLatency(int videoServerHttpResponseLatency) {
        VideoServerHttpResponseLatency = videoServerHttpResponseLatency;
    }

    public void setVideoServerISPName(String videoServerISPName) {
        VideoServerISPName = videoServerISPName;
    }

    public synchronized void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    // URLs of 1024 or more characters are cut to their first 1023 characters.
    public void setVideoURL(String videoURL) {
        // A 1023-character URL is stored whole, while 1024- and 1500-character ones both end up
        // 1023 long. getWebsiteName later classifies only this kept prefix, so a marker lying
        // beyond it is not found.
        if (videoURL != null && videoURL.length() >= 1024)
            this.videoURL = videoURL.substring(0, 1023);
        else
            this.videoURL = videoURL;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getVideoUrls and in toJSON.
     */
    public void setVideoUrls(List videoUrls) {
        this.videoUrls = videoUrls;
    }

    public synchronized void setWebServerIPs(String webServerIPs) {
        WebServerIPs = webServerIPs;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public synchronized void setWifi_dbm(int wifi_dbm) {
        this.wifi_dbm = wifi_dbm;
    }

    public synchronized void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public void setYouTubeAppVersion(int youTubeAppVersion) {
        YouTubeAppVersion = youTubeAppVersion;
    }

    public void setYouTubeMpdToSegInterval(int youTubeMpdToSegInterval) {
        YouTubeMpdToSegInterval = youTubeMpdToSegInterval;
    }

    public void setYoukuM3U8Content(String youkuM3U8Content) {
        YoukuM3U8Content = youkuM3U8Content;
    }

    @Override
    public String toJSON() throws IllegalAccessException {
        // getDeclaredFields lists only the fields declared by the runtime class, in no guaranteed
        // order, so the order of entries in the JSON array is not fixed. Private fields can be
        // read through field.get because the call comes from inside this class.
        Field[] fields = this.getClass().getDeclaredFields();
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        for (Field field : fields) {
            // Skips a field with this exact name if the runtime class declares one.
            if ((field.getName()).equals("firstBufferDetails"))
                continue;
            JsonObject node = new JsonObject();
            // Each entry records the field name and its simple type name, such as "long",
            // "String", "Integer" for rssi or "List" for videoUrls.
            node.addProperty("name", field.getName());
            node.addProperty("type", field.getType().getSimpleName());
            // fields with a null value are not added to the array
            if (field.get(this) == null) {
                // Gson stores a JSON null in this node, but the node is then discarded, so a null
                // field's name and type appear nowhere in the output.
                node.add("value", null);
            } else {
                // Every value is written as its String.valueOf text, so numbers and booleans
                // become strings; for example 2.5 becomes "2.5" and true becomes "true". The type
                // entry is what tells a reader how to parse each value back.
                node.addProperty("value", String.valueOf(field.get(this)));
                array.add(node);
            }
        }
        // The finished object holds the entry array under "data" plus two fixed string properties
        // naming the target table and database. An IllegalAccessException from field.get
        // propagates to the caller.
        json.add("data", array);
        json.addProperty("table", "videoinfocollection");
        json.addProperty("database", "remoteqoe");
        return json.toString();
    }

    @Override
    public String toString() {
        // A short summary of five values between lines of asterisks. Each unit suffix follows its
        // value with no space, for example "count_buffer_times: 3times" or "video bitrate:
        // 800.0kbps".
        StringBuilder sb = new StringBuilder();
        sb.append("video bitrate: " + this.getBitrate() + "kbps" + "\n");
        sb.append("count_buffer_times: " + this.getCountBufferTimes() + "times" + "\n");
        sb.append("total_buffer_time: " + this.getTotalBufferTime() + "ms" + "\n");
        sb.append("PLMN: " + this.getPLMN() + "\n");
        sb.append("dbm: " + this.getDbm() + "\n");
        String vMsg = sb.toString();
        return "*******************\n" + vMsg + "**************\n";
    }
}
