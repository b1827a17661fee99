/*
 * Copies video-test measurements between the in-memory VideoInfo record and the stored POVideo
 * entity, one field at a time through matching getters and setters. cloneVideo builds a new
 * VideoInfo from another. entityTranslate fills a POVideo the caller supplies. job does the same
 * filling and then stores the entity through the class's DbHelper. rejob and rejobOnce rebuild
 * VideoInfo objects from stored entities. Each mapping is written out separately, so a field added
 * in one direction has to be added to every mapping method for data to survive a save and reload.
 */
package com.norvedor.entity;

import com.norvedor.filelog.Logger;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the log tag and the database helper. The bodies of entityTranslate and
 * job are the same assignments written out twice, so a change to how any field is stored must be
 * made in both for the two paths to produce alike entities.
 */
public class VideoTransfer {
    /**
     * Log tag passed with every Logger call in this class. getName yields the fully qualified
     * name, com.norvedor.entity.VideoTransfer, not the simple class name.
     */
    private static final String TAG = VideoTransfer.class.getName();
    /**
     * Created once for each VideoTransfer instance. Only job uses it, after the entity is fully
     * filled; the other methods never touch storage.
     */
    private DbHelper<POVideo> mDbHelper = new DbHelper<>();

    /**
     * Returns a new VideoInfo carrying the same values as the argument, read through each getter
     * and written through the matching setter; the argument itself is only read. A null argument
     * fails with NullPointerException at the first getter. Unlike the entity mappings, the network
     * type and the provider coordinates are copied as they are, with no prefix stripping and no
     * longitude or latitude fallback.
     */
    public VideoInfo cloneVideo(VideoInfo videoInfo) {
        VideoInfo video = new VideoInfo();
        // Media description fields keep the same names on both sides here, whereas on POVideo the
        // format and size go to setVideo_format and setVideo_size.
        video.setVideoFormat(videoInfo.getVideoFormat());
        video.setDuration(videoInfo.getDuration());
        video.setHeight(videoInfo.getHeight());
        video.setWidth(videoInfo.getWidth());
        video.setVideoURL(videoInfo.getVideoURL());
        video.setWebsiteName(videoInfo.getWebsiteName());
        video.setVideoSize(videoInfo.getVideoSize());
        video.setBitrate(videoInfo.getBitrate());
        // Buffering counters and totals keep VideoInfo's own names in the clone. entityTranslate
        // maps the same values to setCount_buffer_times and setTotal_buffer_time.
        video.setCountBufferTimes(videoInfo.getCountBufferTimes());
        video.setTotalBufferTime(videoInfo.getTotalBufferTime());
        video.setMax_single_buffer_time(videoInfo.getMax_single_buffer_time());
        video.setTotal_play_time(videoInfo.getTotal_play_time());
        video.setTotal_dl_bytes(videoInfo.getTotal_dl_bytes());
        // Four timing marks for create, buffer, play and stop. On the POVideo side the same four
        // values go to the *_millions setters, and rejobOnce reads them back from there.
        video.setStartCreateTime(videoInfo.getStartCreateTime());
        video.setStartBufferTime(videoInfo.getStartBufferTime());
        video.setStartPlayTime(videoInfo.getStartPlayTime());
        video.setStopPlayTime(videoInfo.getStopPlayTime());
        video.setCreate_to_play_time(videoInfo.getCreate_to_play_time());
        // Subscriber and cell identity values are copied verbatim. No masking or reformatting
        // happens anywhere in this class, in either direction.
        video.setPLMN(videoInfo.getPLMN());
        video.setIMSI(videoInfo.getIMSI());
        video.setDbm(videoInfo.getDbm());
        video.setImei(videoInfo.getImei());
        video.setCellid(videoInfo.getCellid());
        video.setLac(videoInfo.getLac());
        // All three provider coordinate pairs pass over unchanged. Only the entity mappings
        // collapse them into one longitude and one latitude; the clone has no such combined field.
        video.setLatMapquest(videoInfo.getLatMapquest());
        video.setLonMapquest(videoInfo.getLonMapquest());
        video.setLatBaidu(videoInfo.getLatBaidu());
        video.setLonBaidu(videoInfo.getLonBaidu());
        video.setLatGaode(videoInfo.getLatGaode());
        video.setLonGaode(videoInfo.getLonGaode());
        video.setMcc(videoInfo.getMcc());
        video.setMnc(videoInfo.getMnc());
        video.setMac(videoInfo.getMac());
        // The network type keeps its full form here, prefix included. This copy stays a VideoInfo,
        // so it never goes through the prefix stripping applied on the way to POVideo.
        video.setNetworktype(videoInfo.getNetworktype());
        video.setUeIp(videoInfo.getUeIp());
        video.setWifissid(videoInfo.getWifissid());
        video.setLink_speed(videoInfo.getLink_speed());
        video.setWifi_dbm(videoInfo.getWifi_dbm());
        video.setModel(videoInfo.getModel());
        video.setSdk(videoInfo.getSdk());
        video.setRelease_num(videoInfo.getRelease_num());
        video.setApn(videoInfo.getApn());
        video.setRssi(videoInfo.getRssi());
        // Boolean fields are read through is-style getters such as isPlayed and
        // isIsHalfWayStopped. A new boolean field therefore pairs its isX getter with setX rather
        // than using a getX call.
        video.setPlayed(videoInfo.isPlayed());
        video.setAvgDownlinkSpeedForPlay(videoInfo.getAvgDownlinkSpeedForPlay());
        video.setAPPVersionName(videoInfo.getAPPVersionName());
        video.setIsHalfWayStopped(videoInfo.isIsHalfWayStopped());
        // DNS latency, host IP count, server IP list and the ping loss, RTT and TTL figures are
        // separate fields. Each is copied on its own; nothing here derives an average from a
        // minimum and maximum or checks them against each other.
        video.setDNSLatency(videoInfo.getDNSLatency());
        video.setServerHostIPNum(videoInfo.getServerHostIPNum());
        video.setWebServerIPs(videoInfo.getWebServerIPs());
        video.setPingLostRate(videoInfo.getPingLostRate());
        video.setPingAvgRTT(videoInfo.getPingAvgRTT());
        video.setPingMaxRTT(videoInfo.getPingMaxRTT());
        video.setPingMinRTT(videoInfo.getPingMinRTT());
        video.setPingAvgTTL(videoInfo.getPingAvgTTL());
        video.setPingMaxTTL(videoInfo.getPingMaxTTL());
        video.setPingMinTTL(videoInfo.getPingMinTTL());
        // Bytes for the play phase and the tmp-prefixed start and stop marks are carried next to
        // the main timing marks, so the clone holds both sets.
        video.setPlay_dl_bytes(videoInfo.getPlay_dl_bytes());
        video.setTmpStartCreateTime(videoInfo.getTmpStartCreateTime());
        video.setTmpStopPlayTime(videoInfo.getTmpStopPlayTime());
        video.setQuality(videoInfo.getQuality());
        video.setDLSpeedForTotalProcessFromCreate(videoInfo.getDLSpeedForTotalProcessFromCreate());
        video.setDlSpeedForFirstBufFromCreate(videoInfo.getDlSpeedForFirstBufFromCreate());
        video.setFirstBufRxBytesFromCreate(videoInfo.getFirstBufRxBytesFromCreate());
        // A second ping series with 1280 in its names repeats the loss, RTT and TTL fields of the
        // first one, field for field. Both series are copied in full.
        video.setPing1280BytesLostRate(videoInfo.getPing1280BytesLostRate());
        video.setPing1280BytesAvgRTT(videoInfo.getPing1280BytesAvgRTT());
        video.setPing1280BytesMaxRTT(videoInfo.getPing1280BytesMaxRTT());
        video.setPing1280BytesMinRTT(videoInfo.getPing1280BytesMinRTT());
        video.setPing1280BytesAvgTTL(videoInfo.getPing1280BytesAvgTTL());
        video.setPing1280BytesMaxTTL(videoInfo.getPing1280BytesMaxTTL());
        video.setPing1280BytesMinTTL(videoInfo.getPing1280BytesMinTTL());
        // GPS longitude, latitude and the timezone offset are fields of their own. They take no
        // part in the provider fallback that the entity mappings use to choose a longitude and
        // latitude.
        video.setGpsLongitude(videoInfo.getGpsLongitude());
        video.setGpsLatitude(videoInfo.getGpsLatitude());
        video.setTimezoneOffset(videoInfo.getTimezoneOffset());
        video.setHDVerifyResult(videoInfo.getHDVerifyResult());
        video.setHDVerifyDetail(videoInfo.getHDVerifyDetail());
        video.setCity(videoInfo.getCity());
        video.setProvince(videoInfo.getProvince());
        video.setCountry(videoInfo.getCountry());
        // eNodeB ID and local cell ID travel beside cellid and lac as separate fields, together
        // with the operator name and test type.
        video.setENodeBID(videoInfo.getENodeBID());
        video.setLocalCellID(videoInfo.getLocalCellID());
        video.setNetworkOperatorName(videoInfo.getNetworkOperatorName());
        video.setTestType(videoInfo.getTestType());
        // The NumBytes video-server group holds its own ping average, DNS latency, host IP count
        // and IP list. It mirrors the earlier DNS and ping fields and is set one field at a time.
        video.setPingNumBytesVideoServerAvgRTT(videoInfo.getPingNumBytesVideoServerAvgRTT());
        video.setNumBytesVideoServerDNSLatency(videoInfo.getNumBytesVideoServerDNSLatency());
        video.setNumBytesVideoServerHostIPNum(videoInfo.getNumBytesVideoServerHostIPNum());
        video.setNumBytesVideoServerIPs(videoInfo.getNumBytesVideoServerIPs());
        video.setOriginalUrl(videoInfo.getOriginalUrl());
        video.setPeekDlSpeed(videoInfo.getPeekDlSpeed());
        video.setVideoServerISPName(videoInfo.getVideoServerISPName());
        video.setYoukuM3U8Content(videoInfo.getYoukuM3U8Content());
        video.setNetworkCapibilityBandwidth(videoInfo.getNetworkCapibilityBandwidth());
        video.setInitPeekDLSpeed(videoInfo.getInitPeekDLSpeed());
        video.setScenario(videoInfo.getScenario());
        video.setStreet(videoInfo.getStreet());
        video.setVideoServerHttpResponseLatency(videoInfo.getVideoServerHttpResponseLatency());
        video.setNetworkInfoDetail(videoInfo.getNetworkInfoDetail());
        // The change flags are read through isCellChanged and isNetworkTypeChanged, while their
        // setters carry an extra Is: setIsCellChanged, setIsNetworkTypeChanged.
        video.setIsCellChanged(videoInfo.isCellChanged());
        video.setIsNetworkTypeChanged(videoInfo.isNetworkTypeChanged());
        // Traceroute results include the first reachable hop's number, address, RTT statistics and
        // an availability flag. The flag is copied as stored and is not worked out again from the
        // RTT values.
        video.setTracerouteTimes(videoInfo.getTracerouteTimes());
        video.setFirstReachableHopNum(videoInfo.getFirstReachableHopNum());
        video.setFirstReachableHopIp(videoInfo.getFirstReachableHopIp());
        video.setFirstReachableHopAvgRtt(videoInfo.getFirstReachableHopAvgRtt());
        video.setFirstReachableHopMinRtt(videoInfo.getFirstReachableHopMinRtt());
        video.setFirstReachableHopMaxRtt(videoInfo.getFirstReachableHopMaxRtt());
        video.setIsFirstReachableHopRttAvailable(videoInfo.isFirstReachableHopRttAvailable());
        video.setIsFullTracerouteTest(videoInfo.isFullTracerouteTest());
        video.setFirstReachableHopRttStandardDeviation(videoInfo.getFirstReachableHopRttStandardDeviation());
        video.setOriginalTracerouteInfo(videoInfo.getOriginalTracerouteInfo());
        video.setTracerouteMethod(videoInfo.getTracerouteMethod());
        // Resolution, the score trio of quality, loading and stalling, and the perceived buffering
        // and speed values are copied as stored results. The clone computes none of them.
        video.setUEResolution(videoInfo.getUEResolution());
        video.setVMOS(videoInfo.getVMOS());
        video.setSQuality(videoInfo.getSQuality());
        video.setSLoading(videoInfo.getSLoading());
        video.setSStalling(videoInfo.getSStalling());
        video.setInitialBufferingDownlinkRateUserperceived(videoInfo.getInitialBufferingDownlinkRateUserperceived());
        video.setInitialBufferingDurationUserPercept(videoInfo.getInitialBufferingDurationUserPercept());
        video.setStallingRatio(videoInfo.getStallingRatio());
        video.setDlSpeedForPlayUserPercept(videoInfo.getDlSpeedForPlayUserPercept());
        video.setDLSpeedForTotalProcessFromCreateUserPercept(videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept());
        // The second-try ping and the after-video hop RTTs are separate fields beside the first
        // measurements, so the clone keeps both the before and the after values.
        video.setPingNumBytesVideoServerSecondTryAvgRTT(videoInfo.getPingNumBytesVideoServerSecondTryAvgRTT());
        video.setFirstReachableHopAvgRttAfterVideo(videoInfo.getFirstReachableHopAvgRttAfterVideo());
        video.setFirstReachableHopMinRttAfterVideo(videoInfo.getFirstReachableHopMinRttAfterVideo());
        video.setFirstReachableHopMaxRttAfterVideo(videoInfo.getFirstReachableHopMaxRttAfterVideo());
        // The OLD-prefixed fields sit beside their current counterparts, and both are copied.
        // Nothing here chooses between them.
        video.setOLDFirstBufRxBytesFromCreate(videoInfo.getOLDFirstBufRxBytesFromCreate());
        video.setOLDcreate_to_play_time(videoInfo.getOLDcreate_to_play_time());
        video.setVideoEncoding(videoInfo.getVideoEncoding());
        video.setHDVerifyDebugInfo(videoInfo.getHDVerifyDebugInfo());
        video.setRebufferInfo(videoInfo.getRebufferInfo());
        video.setInitEndDLSpeed(videoInfo.getInitEndDLSpeed());
        // Web-server probe values repeat the shape of the video-server group under WebServer
        // names: DNS latency, ping average, host IP count and IP list. The manifest download
        // latency follows them.
        video.setYouTubeMpdToSegInterval(videoInfo.getYouTubeMpdToSegInterval());
        video.setNumBytesWebServerDNSLatency(videoInfo.getNumBytesWebServerDNSLatency());
        video.setPingNumBytesWebServerAvgRTT(videoInfo.getPingNumBytesWebServerAvgRTT());
        video.setNumBytesWebServerHostIPNum(videoInfo.getNumBytesWebServerHostIPNum());
        video.setNumBytesWebServerIPs(videoInfo.getNumBytesWebServerIPs());
        video.setMPDDownloadLatency(videoInfo.getMPDDownloadLatency());
        // The UserDefined family repeats the buffering, speed and score fields under a UserDefined
        // suffix. BufferEndTime without a suffix is set inside this block, next to its UserDefined
        // twin.
        video.setInitialBufferSizeUserDefined(videoInfo.getInitialBufferSizeUserDefined());
        video.setVMOSUserDefined(videoInfo.getVMOSUserDefined());
        video.setSQualityUserDefined(videoInfo.getSQualityUserDefined());
        video.setSLoadingUserDefined(videoInfo.getSLoadingUserDefined());
        video.setSStallingUserDefined(videoInfo.getSStallingUserDefined());
        video.setInitialBufferingDurationUserPerceptUserDefined(videoInfo.getInitialBufferingDurationUserPerceptUserDefined());
        video.setInitialBufferingDownlinkRateUserperceivedUserDefined(videoInfo.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        video.setInitPeekDLSpeedUserDefined(videoInfo.getInitPeekDLSpeedUserDefined());
        video.setBufferEndTimeUserDefined(videoInfo.getBufferEndTimeUserDefined());
        video.setBufferEndTime(videoInfo.getBufferEndTime());
        video.setCreate_to_play_timeUserDefined(videoInfo.getCreate_to_play_timeUserDefined());
        video.setFirstBufRxBytesFromCreateUserDefined(videoInfo.getFirstBufRxBytesFromCreateUserDefined());
        video.setInitEndDLSpeedUserDefined(videoInfo.getInitEndDLSpeedUserDefined());
        // Failure reasons, the external address, the ISP name and the indoor scenario text are
        // single fields copied verbatim. The stimulation-mode value is read with a get-style
        // getter, not an is-style one.
        video.setVideoBufferInitialFailureReasons(videoInfo.getVideoBufferInitialFailureReasons());
        video.setUEExternalIP(videoInfo.getUEExternalIP());
        video.setNetworkISPName(videoInfo.getNetworkISPName());
        video.setIndoorScenarioInfo(videoInfo.getIndoorScenarioInfo());
        video.setIsStimulationMode(videoInfo.getIsStimulationMode());
        // The 2Seconds family lists the same member names as the UserDefined family under another
        // suffix. Each member is set individually, so a new member of one family must be added
        // here and in the three other mapping methods.
        video.setVMOS2Seconds(videoInfo.getVMOS2Seconds());
        video.setSQuality2Seconds(videoInfo.getSQuality2Seconds());
        video.setSLoading2Seconds(videoInfo.getSLoading2Seconds());
        video.setSStalling2Seconds(videoInfo.getSStalling2Seconds());
        video.setInitialBufferingDurationUserPercept2Seconds(videoInfo.getInitialBufferingDurationUserPercept2Seconds());
        video.setInitialBufferingDownlinkRateUserperceived2Seconds(videoInfo.getInitialBufferingDownlinkRateUserperceived2Seconds());
        video.setInitPeekDLSpeed2Seconds(videoInfo.getInitPeekDLSpeed2Seconds());
        video.setBufferEndTime2Seconds(videoInfo.getBufferEndTime2Seconds());
        video.setCreate_to_play_time2Seconds(videoInfo.getCreate_to_play_time2Seconds());
        video.setFirstBufRxBytesFromCreate2Seconds(videoInfo.getFirstBufRxBytesFromCreate2Seconds());
        video.setInitEndDLSpeed2Seconds(videoInfo.getInitEndDLSpeed2Seconds());
        video.setRebufferSizeUserDefined(videoInfo.getRebufferSizeUserDefined());
        // SINR and RSRQ are set after the rebuffer-size field in the clone. The entity mappings
        // set them right after RebufferInfo; only the position differs.
        video.setSINR(videoInfo.getSINR());
        video.setRSRQ(videoInfo.getRSRQ());
        video.setVideoPrepareLatency(videoInfo.getVideoPrepareLatency());
        // The OTT family comes first, then the two YouTube OTT mode switches, then the OTT4Seconds
        // family. Because each suffix family uses the same member names, comparing blocks side by
        // side shows a member missing from one of them.
        video.setVMOSOTT(videoInfo.getVMOSOTT());
        video.setSQualityOTT(videoInfo.getSQualityOTT());
        video.setSLoadingOTT(videoInfo.getSLoadingOTT());
        video.setSStallingOTT(videoInfo.getSStallingOTT());
        video.setInitialBufferingDurationUserPerceptOTT(videoInfo.getInitialBufferingDurationUserPerceptOTT());
        video.setInitialBufferingDownlinkRateUserperceivedOTT(videoInfo.getInitialBufferingDownlinkRateUserperceivedOTT());
        video.setInitPeekDLSpeedOTT(videoInfo.getInitPeekDLSpeedOTT());
        video.setBufferEndTimeOTT(videoInfo.getBufferEndTimeOTT());
        video.setCreate_to_play_timeOTT(videoInfo.getCreate_to_play_timeOTT());
        video.setFirstBufRxBytesFromCreateOTT(videoInfo.getFirstBufRxBytesFromCreateOTT());
        video.setInitEndDLSpeedOTT(videoInfo.getInitEndDLSpeedOTT());
        video.setInitialBufferSizeOTT(videoInfo.getInitialBufferSizeOTT());
        video.setUse8RTTInYouTubeOTTMode(videoInfo.getUse8RTTInYouTubeOTTMode());
        video.setIsUseOTTBufferInYouTubeOTTMode(videoInfo.getIsUseOTTBufferInYouTubeOTTMode());
        video.setVMOSOTT4Seconds(videoInfo.getVMOSOTT4Seconds());
        video.setSQualityOTT4Seconds(videoInfo.getSQualityOTT4Seconds());
        video.setSLoadingOTT4Seconds(videoInfo.getSLoadingOTT4Seconds());
        video.setSStallingOTT4Seconds(videoInfo.getSStallingOTT4Seconds());
        video.setInitialBufferingDurationUserPerceptOTT4Seconds(videoInfo.getInitialBufferingDurationUserPerceptOTT4Seconds());
        video.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(videoInfo.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        video.setInitPeekDLSpeedOTT4Seconds(videoInfo.getInitPeekDLSpeedOTT4Seconds());
        video.setBufferEndTimeOTT4Seconds(videoInfo.getBufferEndTimeOTT4Seconds());
        video.setCreate_to_play_timeOTT4Seconds(videoInfo.getCreate_to_play_timeOTT4Seconds());
        video.setFirstBufRxBytesFromCreateOTT4Seconds(videoInfo.getFirstBufRxBytesFromCreateOTT4Seconds());
        video.setInitEndDLSpeedOTT4Seconds(videoInfo.getInitEndDLSpeedOTT4Seconds());
        // The app version and the two info lists are handed to the setters exactly as the getters
        // return them.
        video.setYouTubeAppVersion(videoInfo.getYouTubeAppVersion());
        video.setSegmentInfoList(videoInfo.getSegmentInfoList());
        video.setAdaptiveStateChangeInfoList(videoInfo.getAdaptiveStateChangeInfoList());
        video.setVMOSFullInfo(videoInfo.getVMOSFullInfo());
        video.setCTag(videoInfo.getCTag());
        video.setPTag(videoInfo.getPTag());
        // Simu-prefixed values are stored beside the measured ones through their own setters. None
        // of them is derived here from the measured fields.
        video.setSimuTotalRebufLatency(videoInfo.getSimuTotalRebufLatency());
        video.setSimuCountRebufTimes(videoInfo.getSimuCountRebufTimes());
        video.setSimuTotalPlayDuration(videoInfo.getSimuTotalPlayDuration());
        video.setSimuDlSpeedForPlayUserPercept(videoInfo.getSimuDlSpeedForPlayUserPercept());
        // The public flag is read with isPublic and written with setPublic. On POVideo the same
        // value goes to setIsSelectPublic and comes back through getIsSelectPublic.
        video.setPublic(videoInfo.isPublic());
        video.setInitBufPeekThr(videoInfo.getInitBufPeekThr());
        video.setInitBufPeekThrUserDefined(videoInfo.getInitBufPeekThrUserDefined());
        video.setSimuStallingRatio(videoInfo.getSimuStallingRatio());
        video.setSimuDLSpeedForTotalProcessFromCreateUserPercept(videoInfo.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        video.setSimuVMOS4Seconds(videoInfo.getSimuVMOS4Seconds());
        video.setSimuSStalling4Seconds(videoInfo.getSimuSStalling4Seconds());
        // The clone ends with the Simu 4-second fields. No upload or download speed, server
        // status, test flag or upload debug values are set on it, so those keep whatever a new
        // VideoInfo starts with.
        return video;
    }

    /**
     * Writes the VideoInfo's values into the POVideo passed in and returns that same object;
     * nothing is stored. The entity is changed in place, and any entity field not set below keeps
     * its earlier value. A null in either argument fails with NullPointerException at the first
     * call. Besides the fields cloneVideo copies, this also carries the upload and download
     * speeds, server status, test flag and upload debug info.
     */
    public POVideo entityTranslate(VideoInfo videoInfo, POVideo video) {
        // Several names differ between the two types. getBitrate feeds setBiteRate, counters and
        // totals gain underscores, and the four timing marks go to the *_millions setters;
        // rejobOnce reverses these same pairs.
        video.setBiteRate(videoInfo.getBitrate());
        video.setCount_buffer_times(videoInfo.getCountBufferTimes());
        video.setMax_single_buffer_time(videoInfo.getMax_single_buffer_time());
        video.setStartcreatetime_millions(videoInfo.getStartCreateTime());
        video.setStartbuffertime_millions(videoInfo.getStartBufferTime());
        video.setStartplaytime_millions(videoInfo.getStartPlayTime());
        video.setCreate_to_play_time(videoInfo.getCreate_to_play_time());
        video.setVideoURL(videoInfo.getVideoURL());
        video.setWebsiteName(videoInfo.getWebsiteName());
        video.setVideo_format(videoInfo.getVideoFormat());
        video.setTotal_buffer_time(videoInfo.getTotalBufferTime());
        video.setTotal_play_time(videoInfo.getTotal_play_time());
        video.setTotal_dl_bytes(videoInfo.getTotal_dl_bytes());
        video.setStopplaytime_millions(videoInfo.getStopPlayTime());
        video.setDuration(videoInfo.getDuration());
        video.setVideo_size(videoInfo.getVideoSize());
        video.setWidth(videoInfo.getWidth());
        video.setHeight(videoInfo.getHeight());
        video.setPLMN(videoInfo.getPLMN());
        video.setIMSI(videoInfo.getIMSI());
        video.setImei(videoInfo.getImei());
        video.setCellid(videoInfo.getCellid());
        video.setLac(videoInfo.getLac());
        // The stored type loses its prefix. For example, "NETWORK_TYPE_LTE" contains NETWORK, so
        // substring(13) gives "LTE". "WiFi" lacks NETWORK and is stored as it is. A null value
        // fails the first test and is stored as null.
        String networkType = videoInfo.getNetworktype();
        // strip the 13-character "NETWORK_TYPE_" prefix
        if (networkType != null && networkType.contains("NETWORK")) {
            // The cut is by position, not by search. contains finds NETWORK anywhere in the value,
            // but the first 13 characters are always dropped, so the prefix has to sit at the
            // start. A value that contains NETWORK yet is shorter than 13 characters makes
            // substring throw StringIndexOutOfBoundsException.
            video.setNetworkType(networkType.substring(13));
        } else {
            // Values without NETWORK, and null, pass through untouched. On the way back, rejobOnce
            // prefixes every non-null value lacking "WiFi". A type stored here as "UNKNOWN" would
            // therefore return as "NETWORK_TYPE_UNKNOWN".
            video.setNetworkType(networkType);
        }
        // All three provider pairs are stored as received, so the raw values stay on the entity
        // after one longitude and one latitude are chosen from them below.
        video.setDbm(videoInfo.getDbm());
        video.setLatMapquest(videoInfo.getLatMapquest());
        video.setLonMapquest(videoInfo.getLonMapquest());
        video.setLatBaidu(videoInfo.getLatBaidu());
        video.setLonBaidu(videoInfo.getLonBaidu());
        video.setLatGaode(videoInfo.getLatGaode());
        video.setLonGaode(videoInfo.getLonGaode());
        // Longitude takes the first provider value that is not the text "0.0", trying Mapquest,
        // then Gaode, then Baidu. With Mapquest "0.0", Gaode "116.39" and Baidu "116.40", the
        // entity gets "116.39". The test is an exact string match, so "0", "0.00" or a null
        // Mapquest value counts as present and is chosen.
        if (!"0.0".equals(videoInfo.getLonMapquest())) {
            video.setLongtitude(videoInfo.getLonMapquest());
        } else {
            if (!"0.0".equals(videoInfo.getLonGaode())) {
                video.setLongtitude(videoInfo.getLonGaode());
            } else {
                if (!"0.0".equals(videoInfo.getLonBaidu())) {
                    video.setLongtitude(videoInfo.getLonBaidu());
                } else {
                    // If all three providers hold "0.0", the entity gets the literal "0.0", the
                    // same text the tests treat as absent.
                    video.setLongtitude("0.0");
                }
            }
        }
        // Latitude runs the same fallback on its own, so the two can come from different
        // providers. With Mapquest longitude "121.47", Mapquest latitude "0.0" and Gaode latitude
        // "31.23", the entity gets Mapquest's longitude and Gaode's latitude.
        if (!"0.0".equals(videoInfo.getLatMapquest())) {
            video.setLatitude(videoInfo.getLatMapquest());
        } else {
            if (!"0.0".equals(videoInfo.getLatGaode())) {
                video.setLatitude(videoInfo.getLatGaode());
            } else {
                if (!"0.0".equals(videoInfo.getLatBaidu())) {
                    video.setLatitude(videoInfo.getLatBaidu());
                } else {
                    // All three latitudes at "0.0" likewise leave the literal "0.0" on the entity.
                    video.setLatitude("0.0");
                }
            }
        }
        // From here most fields have the same names on both types and are copied without change.
        // The exceptions are the public flag and the server status near the end.
        video.setMcc(videoInfo.getMcc());
        video.setMnc(videoInfo.getMnc());
        video.setMac(videoInfo.getMac());
        video.setUeIp(videoInfo.getUeIp());
        video.setWifissid(videoInfo.getWifissid());
        video.setLink_speed(videoInfo.getLink_speed());
        video.setWifi_dbm(videoInfo.getWifi_dbm());
        video.setModel(videoInfo.getModel());
        video.setSdk(videoInfo.getSdk());
        video.setRelease_num(videoInfo.getRelease_num());
        video.setApn(videoInfo.getApn());
        video.setRssi(videoInfo.getRssi());
        // Boolean values use is-style getters on VideoInfo here as in cloneVideo, for example
        // isPlayed and, after the ping block, isIsHalfWayStopped.
        video.setPlayed(videoInfo.isPlayed());
        video.setAvgDownlinkSpeedForPlay(videoInfo.getAvgDownlinkSpeedForPlay());
        video.setAPPVersionName(videoInfo.getAPPVersionName());
        video.setDNSLatency(videoInfo.getDNSLatency());
        video.setServerHostIPNum(videoInfo.getServerHostIPNum());
        video.setWebServerIPs(videoInfo.getWebServerIPs());
        video.setPingLostRate(videoInfo.getPingLostRate());
        video.setPingAvgRTT(videoInfo.getPingAvgRTT());
        video.setPingMaxRTT(videoInfo.getPingMaxRTT());
        video.setPingMinRTT(videoInfo.getPingMinRTT());
        video.setPingAvgTTL(videoInfo.getPingAvgTTL());
        video.setPingMaxTTL(videoInfo.getPingMaxTTL());
        video.setPingMinTTL(videoInfo.getPingMinTTL());
        // The halfway-stopped flag is set after the ping figures here, but before DNS latency in
        // cloneVideo and job. Only the position differs.
        video.setIsHalfWayStopped(videoInfo.isIsHalfWayStopped());
        video.setPlay_dl_bytes(videoInfo.getPlay_dl_bytes());
        video.setTmpStartCreateTime(videoInfo.getTmpStartCreateTime());
        video.setTmpStopPlayTime(videoInfo.getTmpStopPlayTime());
        video.setQuality(videoInfo.getQuality());
        video.setDLSpeedForTotalProcessFromCreate(videoInfo.getDLSpeedForTotalProcessFromCreate());
        video.setDlSpeedForFirstBufFromCreate(videoInfo.getDlSpeedForFirstBufFromCreate());
        video.setFirstBufRxBytesFromCreate(videoInfo.getFirstBufRxBytesFromCreate());
        video.setPing1280BytesLostRate(videoInfo.getPing1280BytesLostRate());
        video.setPing1280BytesAvgRTT(videoInfo.getPing1280BytesAvgRTT());
        video.setPing1280BytesMaxRTT(videoInfo.getPing1280BytesMaxRTT());
        video.setPing1280BytesMinRTT(videoInfo.getPing1280BytesMinRTT());
        video.setPing1280BytesAvgTTL(videoInfo.getPing1280BytesAvgTTL());
        video.setPing1280BytesMaxTTL(videoInfo.getPing1280BytesMaxTTL());
        video.setPing1280BytesMinTTL(videoInfo.getPing1280BytesMinTTL());
        // GPS coordinates go to their own entity fields and play no part in the longitude and
        // latitude chosen above.
        video.setGpsLongitude(videoInfo.getGpsLongitude());
        video.setGpsLatitude(videoInfo.getGpsLatitude());
        video.setTimezoneOffset(videoInfo.getTimezoneOffset());
        video.setHDVerifyResult(videoInfo.getHDVerifyResult());
        video.setHDVerifyDetail(videoInfo.getHDVerifyDetail());
        video.setCity(videoInfo.getCity());
        video.setProvince(videoInfo.getProvince());
        video.setCountry(videoInfo.getCountry());
        video.setENodeBID(videoInfo.getENodeBID());
        video.setLocalCellID(videoInfo.getLocalCellID());
        video.setNetworkOperatorName(videoInfo.getNetworkOperatorName());
        video.setTestType(videoInfo.getTestType());
        // The video-server probe group maps name for name: ping average, DNS latency, host IP
        // count and IP list.
        video.setPingNumBytesVideoServerAvgRTT(videoInfo.getPingNumBytesVideoServerAvgRTT());
        video.setNumBytesVideoServerDNSLatency(videoInfo.getNumBytesVideoServerDNSLatency());
        video.setNumBytesVideoServerHostIPNum(videoInfo.getNumBytesVideoServerHostIPNum());
        video.setNumBytesVideoServerIPs(videoInfo.getNumBytesVideoServerIPs());
        video.setOriginalUrl(videoInfo.getOriginalUrl());
        video.setPeekDlSpeed(videoInfo.getPeekDlSpeed());
        video.setVideoServerISPName(videoInfo.getVideoServerISPName());
        video.setYoukuM3U8Content(videoInfo.getYoukuM3U8Content());
        video.setNetworkCapibilityBandwidth(videoInfo.getNetworkCapibilityBandwidth());
        video.setInitPeekDLSpeed(videoInfo.getInitPeekDLSpeed());
        video.setScenario(videoInfo.getScenario());
        video.setStreet(videoInfo.getStreet());
        video.setVideoServerHttpResponseLatency(videoInfo.getVideoServerHttpResponseLatency());
        video.setNetworkInfoDetail(videoInfo.getNetworkInfoDetail());
        // The change flags are read through isCellChanged and isNetworkTypeChanged and written to
        // setters carrying an extra Is.
        video.setIsCellChanged(videoInfo.isCellChanged());
        video.setIsNetworkTypeChanged(videoInfo.isNetworkTypeChanged());
        // Traceroute fields are set with TracerouteTimes after TracerouteMethod. cloneVideo lists
        // it first; each value still reaches its own setter.
        video.setFirstReachableHopNum(videoInfo.getFirstReachableHopNum());
        video.setFirstReachableHopIp(videoInfo.getFirstReachableHopIp());
        video.setFirstReachableHopAvgRtt(videoInfo.getFirstReachableHopAvgRtt());
        video.setFirstReachableHopMinRtt(videoInfo.getFirstReachableHopMinRtt());
        video.setFirstReachableHopMaxRtt(videoInfo.getFirstReachableHopMaxRtt());
        video.setIsFirstReachableHopRttAvailable(videoInfo.isFirstReachableHopRttAvailable());
        video.setIsFullTracerouteTest(videoInfo.isFullTracerouteTest());
        video.setFirstReachableHopRttStandardDeviation(videoInfo.getFirstReachableHopRttStandardDeviation());
        video.setOriginalTracerouteInfo(videoInfo.getOriginalTracerouteInfo());
        video.setTracerouteMethod(videoInfo.getTracerouteMethod());
        video.setTracerouteTimes(videoInfo.getTracerouteTimes());
        video.setUEResolution(videoInfo.getUEResolution());
        // The scores and perceived buffering values are stored as computed elsewhere. This method
        // only moves them.
        video.setVMOS(videoInfo.getVMOS());
        video.setSQuality(videoInfo.getSQuality());
        video.setSLoading(videoInfo.getSLoading());
        video.setSStalling(videoInfo.getSStalling());
        video.setInitialBufferingDownlinkRateUserperceived(videoInfo.getInitialBufferingDownlinkRateUserperceived());
        video.setInitialBufferingDurationUserPercept(videoInfo.getInitialBufferingDurationUserPercept());
        video.setStallingRatio(videoInfo.getStallingRatio());
        video.setDlSpeedForPlayUserPercept(videoInfo.getDlSpeedForPlayUserPercept());
        video.setDLSpeedForTotalProcessFromCreateUserPercept(videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept());
        video.setPingNumBytesVideoServerSecondTryAvgRTT(videoInfo.getPingNumBytesVideoServerSecondTryAvgRTT());
        video.setFirstReachableHopAvgRttAfterVideo(videoInfo.getFirstReachableHopAvgRttAfterVideo());
        video.setFirstReachableHopMinRttAfterVideo(videoInfo.getFirstReachableHopMinRttAfterVideo());
        video.setFirstReachableHopMaxRttAfterVideo(videoInfo.getFirstReachableHopMaxRttAfterVideo());
        video.setOLDFirstBufRxBytesFromCreate(videoInfo.getOLDFirstBufRxBytesFromCreate());
        video.setOLDcreate_to_play_time(videoInfo.getOLDcreate_to_play_time());
        video.setVideoEncoding(videoInfo.getVideoEncoding());
        video.setHDVerifyDebugInfo(videoInfo.getHDVerifyDebugInfo());
        video.setRebufferInfo(videoInfo.getRebufferInfo());
        // SINR and RSRQ follow RebufferInfo here and in job.
        video.setSINR(videoInfo.getSINR());
        video.setRSRQ(videoInfo.getRSRQ());
        video.setInitEndDLSpeed(videoInfo.getInitEndDLSpeed());
        video.setYouTubeMpdToSegInterval(videoInfo.getYouTubeMpdToSegInterval());
        video.setNumBytesWebServerDNSLatency(videoInfo.getNumBytesWebServerDNSLatency());
        video.setPingNumBytesWebServerAvgRTT(videoInfo.getPingNumBytesWebServerAvgRTT());
        video.setNumBytesWebServerHostIPNum(videoInfo.getNumBytesWebServerHostIPNum());
        video.setNumBytesWebServerIPs(videoInfo.getNumBytesWebServerIPs());
        video.setMPDDownloadLatency(videoInfo.getMPDDownloadLatency());
        // The UserDefined family is copied member by member, in the same order as in cloneVideo,
        // so comparing the blocks shows a gap.
        video.setInitialBufferSizeUserDefined(videoInfo.getInitialBufferSizeUserDefined());
        video.setVMOSUserDefined(videoInfo.getVMOSUserDefined());
        video.setSQualityUserDefined(videoInfo.getSQualityUserDefined());
        video.setSLoadingUserDefined(videoInfo.getSLoadingUserDefined());
        video.setSStallingUserDefined(videoInfo.getSStallingUserDefined());
        video.setInitialBufferingDurationUserPerceptUserDefined(videoInfo.getInitialBufferingDurationUserPerceptUserDefined());
        video.setInitialBufferingDownlinkRateUserperceivedUserDefined(videoInfo.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        video.setInitPeekDLSpeedUserDefined(videoInfo.getInitPeekDLSpeedUserDefined());
        video.setBufferEndTimeUserDefined(videoInfo.getBufferEndTimeUserDefined());
        video.setBufferEndTime(videoInfo.getBufferEndTime());
        video.setCreate_to_play_timeUserDefined(videoInfo.getCreate_to_play_timeUserDefined());
        video.setFirstBufRxBytesFromCreateUserDefined(videoInfo.getFirstBufRxBytesFromCreateUserDefined());
        video.setInitEndDLSpeedUserDefined(videoInfo.getInitEndDLSpeedUserDefined());
        video.setVideoBufferInitialFailureReasons(videoInfo.getVideoBufferInitialFailureReasons());
        video.setUEExternalIP(videoInfo.getUEExternalIP());
        video.setNetworkISPName(videoInfo.getNetworkISPName());
        video.setIndoorScenarioInfo(videoInfo.getIndoorScenarioInfo());
        video.setIsStimulationMode(videoInfo.getIsStimulationMode());
        // The 2Seconds family, then the rebuffer size and prepare latency, follow the same layout
        // as the other mapping methods.
        video.setVMOS2Seconds(videoInfo.getVMOS2Seconds());
        video.setSQuality2Seconds(videoInfo.getSQuality2Seconds());
        video.setSLoading2Seconds(videoInfo.getSLoading2Seconds());
        video.setSStalling2Seconds(videoInfo.getSStalling2Seconds());
        video.setInitialBufferingDurationUserPercept2Seconds(videoInfo.getInitialBufferingDurationUserPercept2Seconds());
        video.setInitialBufferingDownlinkRateUserperceived2Seconds(videoInfo.getInitialBufferingDownlinkRateUserperceived2Seconds());
        video.setInitPeekDLSpeed2Seconds(videoInfo.getInitPeekDLSpeed2Seconds());
        video.setBufferEndTime2Seconds(videoInfo.getBufferEndTime2Seconds());
        video.setCreate_to_play_time2Seconds(videoInfo.getCreate_to_play_time2Seconds());
        video.setFirstBufRxBytesFromCreate2Seconds(videoInfo.getFirstBufRxBytesFromCreate2Seconds());
        video.setInitEndDLSpeed2Seconds(videoInfo.getInitEndDLSpeed2Seconds());
        video.setRebufferSizeUserDefined(videoInfo.getRebufferSizeUserDefined());
        video.setVideoPrepareLatency(videoInfo.getVideoPrepareLatency());
        // OTT, the two YouTube OTT mode switches, and OTT4Seconds are copied under identical names
        // on both types.
        video.setVMOSOTT(videoInfo.getVMOSOTT());
        video.setSQualityOTT(videoInfo.getSQualityOTT());
        video.setSLoadingOTT(videoInfo.getSLoadingOTT());
        video.setSStallingOTT(videoInfo.getSStallingOTT());
        video.setInitialBufferingDurationUserPerceptOTT(videoInfo.getInitialBufferingDurationUserPerceptOTT());
        video.setInitialBufferingDownlinkRateUserperceivedOTT(videoInfo.getInitialBufferingDownlinkRateUserperceivedOTT());
        video.setInitPeekDLSpeedOTT(videoInfo.getInitPeekDLSpeedOTT());
        video.setBufferEndTimeOTT(videoInfo.getBufferEndTimeOTT());
        video.setCreate_to_play_timeOTT(videoInfo.getCreate_to_play_timeOTT());
        video.setFirstBufRxBytesFromCreateOTT(videoInfo.getFirstBufRxBytesFromCreateOTT());
        video.setInitEndDLSpeedOTT(videoInfo.getInitEndDLSpeedOTT());
        video.setInitialBufferSizeOTT(videoInfo.getInitialBufferSizeOTT());
        video.setUse8RTTInYouTubeOTTMode(videoInfo.getUse8RTTInYouTubeOTTMode());
        video.setIsUseOTTBufferInYouTubeOTTMode(videoInfo.getIsUseOTTBufferInYouTubeOTTMode());
        video.setVMOSOTT4Seconds(videoInfo.getVMOSOTT4Seconds());
        video.setSQualityOTT4Seconds(videoInfo.getSQualityOTT4Seconds());
        video.setSLoadingOTT4Seconds(videoInfo.getSLoadingOTT4Seconds());
        video.setSStallingOTT4Seconds(videoInfo.getSStallingOTT4Seconds());
        video.setInitialBufferingDurationUserPerceptOTT4Seconds(videoInfo.getInitialBufferingDurationUserPerceptOTT4Seconds());
        video.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(videoInfo.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        video.setInitPeekDLSpeedOTT4Seconds(videoInfo.getInitPeekDLSpeedOTT4Seconds());
        video.setBufferEndTimeOTT4Seconds(videoInfo.getBufferEndTimeOTT4Seconds());
        video.setCreate_to_play_timeOTT4Seconds(videoInfo.getCreate_to_play_timeOTT4Seconds());
        video.setFirstBufRxBytesFromCreateOTT4Seconds(videoInfo.getFirstBufRxBytesFromCreateOTT4Seconds());
        video.setInitEndDLSpeedOTT4Seconds(videoInfo.getInitEndDLSpeedOTT4Seconds());
        video.setYouTubeAppVersion(videoInfo.getYouTubeAppVersion());
        video.setSegmentInfoList(videoInfo.getSegmentInfoList());
        video.setAdaptiveStateChangeInfoList(videoInfo.getAdaptiveStateChangeInfoList());
        video.setVMOSFullInfo(videoInfo.getVMOSFullInfo());
        video.setCTag(videoInfo.getCTag());
        video.setPTag(videoInfo.getPTag());
        // Simu-prefixed values are copied as they are. None is derived from the measured values
        // here.
        video.setSimuTotalRebufLatency(videoInfo.getSimuTotalRebufLatency());
        video.setSimuCountRebufTimes(videoInfo.getSimuCountRebufTimes());
        video.setSimuTotalPlayDuration(videoInfo.getSimuTotalPlayDuration());
        video.setSimuDlSpeedForPlayUserPercept(videoInfo.getSimuDlSpeedForPlayUserPercept());
        // VideoInfo's public flag becomes the entity's IsSelectPublic value. rejobOnce reads it
        // back with getIsSelectPublic.
        video.setIsSelectPublic(videoInfo.isPublic());
        video.setInitBufPeekThr(videoInfo.getInitBufPeekThr());
        video.setInitBufPeekThrUserDefined(videoInfo.getInitBufPeekThrUserDefined());
        video.setSimuStallingRatio(videoInfo.getSimuStallingRatio());
        video.setSimuDLSpeedForTotalProcessFromCreateUserPercept(videoInfo.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        video.setSimuVMOS4Seconds(videoInfo.getSimuVMOS4Seconds());
        video.setSimuSStalling4Seconds(videoInfo.getSimuSStalling4Seconds());
        // The upload, download, server status and test flag values from here on appear only in the
        // entity mappings and in rejobOnce. getOpenServerStatus feeds setServerStatus, and
        // rejobOnce maps getServerStatus back into setOpenServerStatus.
        video.setServerStatus(videoInfo.getOpenServerStatus());
        video.setUploadULPeakSpeed(videoInfo.getUploadULPeakSpeed());
        video.setUploadULAverageSpeed(videoInfo.getUploadULAverageSpeed());
        video.setDownloadDLPeakSpeed(videoInfo.getDownloadDLPeakSpeed());
        video.setDownloadDLAverageSpeed(videoInfo.getDownloadDLAverageSpeed());
        video.setUploadE2ERTT(videoInfo.getUploadE2ERTT());
        video.setUploadServerIP(videoInfo.getUploadServerIP());
        video.setTestFlag(videoInfo.getTestFlag());
        video.setUploadSpeedDebugInfo(videoInfo.getUploadSpeedDebugInfo());

        // Returns the argument itself, not a copy, so any other holder of the same POVideo sees
        // the new values.
        return video;
    }

    /**
     * Fills the given POVideo with the same assignments as entityTranslate, written out again
     * rather than calling it. It then stores the entity and logs. Nothing is returned; the caller
     * sees the filled entity through its own reference. Any change to a field, to the network-type
     * handling or to the coordinate fallback has to be repeated in both bodies.
     */
    public void job(VideoInfo videoInfo, POVideo video) {
        // The same renamed pairs as in entityTranslate: getBitrate to setBiteRate, underscore
        // names for counters and totals, and *_millions for the timing marks.
        video.setBiteRate(videoInfo.getBitrate());
        video.setCount_buffer_times(videoInfo.getCountBufferTimes());
        video.setMax_single_buffer_time(videoInfo.getMax_single_buffer_time());
        video.setStartcreatetime_millions(videoInfo.getStartCreateTime());
        video.setStartbuffertime_millions(videoInfo.getStartBufferTime());
        video.setStartplaytime_millions(videoInfo.getStartPlayTime());
        video.setCreate_to_play_time(videoInfo.getCreate_to_play_time());
        video.setVideoURL(videoInfo.getVideoURL());
        video.setWebsiteName(videoInfo.getWebsiteName());
        video.setVideo_format(videoInfo.getVideoFormat());
        video.setTotal_buffer_time(videoInfo.getTotalBufferTime());
        video.setTotal_play_time(videoInfo.getTotal_play_time());
        video.setTotal_dl_bytes(videoInfo.getTotal_dl_bytes());
        video.setStopplaytime_millions(videoInfo.getStopPlayTime());
        video.setDuration(videoInfo.getDuration());
        video.setVideo_size(videoInfo.getVideoSize());
        video.setWidth(videoInfo.getWidth());
        video.setHeight(videoInfo.getHeight());
        video.setPLMN(videoInfo.getPLMN());
        video.setIMSI(videoInfo.getIMSI());
        video.setImei(videoInfo.getImei());
        video.setCellid(videoInfo.getCellid());
        video.setLac(videoInfo.getLac());
        // The same prefix stripping applies, so "NETWORK_TYPE_UMTS" is stored as "UMTS". A short
        // value containing NETWORK throws here, and because storage runs only at the end, nothing
        // is written for that call.
        String networkType = videoInfo.getNetworktype();
        // strip the 13-character "NETWORK_TYPE_" prefix
        if (networkType != null && networkType.contains("NETWORK")) {
            video.setNetworkType(networkType.substring(13));
        } else {
            video.setNetworkType(networkType);
        }
        video.setDbm(videoInfo.getDbm());
        video.setLatMapquest(videoInfo.getLatMapquest());
        video.setLonMapquest(videoInfo.getLonMapquest());
        video.setLatBaidu(videoInfo.getLatBaidu());
        video.setLonBaidu(videoInfo.getLonBaidu());
        video.setLatGaode(videoInfo.getLatGaode());
        video.setLonGaode(videoInfo.getLonGaode());
        // The same Mapquest, Gaode, Baidu order for longitude. With Mapquest and Gaode both "0.0"
        // and Baidu "113.26", the stored longitude is "113.26". Only the exact text "0.0" counts
        // as absent.
        if (!"0.0".equals(videoInfo.getLonMapquest())) {
            video.setLongtitude(videoInfo.getLonMapquest());
        } else {
            if (!"0.0".equals(videoInfo.getLonGaode())) {
                video.setLongtitude(videoInfo.getLonGaode());
            } else {
                if (!"0.0".equals(videoInfo.getLonBaidu())) {
                    video.setLongtitude(videoInfo.getLonBaidu());
                } else {
                    video.setLongtitude("0.0");
                }
            }
        }
        // Latitude is chosen independently of longitude, so the stored pair may mix providers
        // exactly as in entityTranslate.
        if (!"0.0".equals(videoInfo.getLatMapquest())) {
            video.setLatitude(videoInfo.getLatMapquest());
        } else {
            if (!"0.0".equals(videoInfo.getLatGaode())) {
                video.setLatitude(videoInfo.getLatGaode());
            } else {
                if (!"0.0".equals(videoInfo.getLatBaidu())) {
                    video.setLatitude(videoInfo.getLatBaidu());
                } else {
                    video.setLatitude("0.0");
                }
            }
        }
        // The remaining fields mostly share names on both types. Their order matches
        // entityTranslate, which makes the two bodies easy to compare.
        video.setMcc(videoInfo.getMcc());
        video.setMnc(videoInfo.getMnc());
        video.setMac(videoInfo.getMac());
        video.setUeIp(videoInfo.getUeIp());
        video.setWifissid(videoInfo.getWifissid());
        video.setLink_speed(videoInfo.getLink_speed());
        video.setWifi_dbm(videoInfo.getWifi_dbm());
        video.setModel(videoInfo.getModel());
        video.setSdk(videoInfo.getSdk());
        video.setRelease_num(videoInfo.getRelease_num());
        video.setApn(videoInfo.getApn());
        video.setRssi(videoInfo.getRssi());
        video.setPlayed(videoInfo.isPlayed());
        video.setAvgDownlinkSpeedForPlay(videoInfo.getAvgDownlinkSpeedForPlay());
        video.setAPPVersionName(videoInfo.getAPPVersionName());
        // The halfway-stopped flag sits before DNS latency here, unlike in entityTranslate. It
        // goes to the same setter either way.
        video.setIsHalfWayStopped(videoInfo.isIsHalfWayStopped());
        video.setDNSLatency(videoInfo.getDNSLatency());
        video.setServerHostIPNum(videoInfo.getServerHostIPNum());
        video.setWebServerIPs(videoInfo.getWebServerIPs());
        video.setPingLostRate(videoInfo.getPingLostRate());
        video.setPingAvgRTT(videoInfo.getPingAvgRTT());
        video.setPingMaxRTT(videoInfo.getPingMaxRTT());
        video.setPingMinRTT(videoInfo.getPingMinRTT());
        video.setPingAvgTTL(videoInfo.getPingAvgTTL());
        video.setPingMaxTTL(videoInfo.getPingMaxTTL());
        video.setPingMinTTL(videoInfo.getPingMinTTL());
        video.setPlay_dl_bytes(videoInfo.getPlay_dl_bytes());
        video.setTmpStartCreateTime(videoInfo.getTmpStartCreateTime());
        video.setTmpStopPlayTime(videoInfo.getTmpStopPlayTime());
        video.setQuality(videoInfo.getQuality());
        video.setDLSpeedForTotalProcessFromCreate(videoInfo.getDLSpeedForTotalProcessFromCreate());
        video.setDlSpeedForFirstBufFromCreate(videoInfo.getDlSpeedForFirstBufFromCreate());
        video.setFirstBufRxBytesFromCreate(videoInfo.getFirstBufRxBytesFromCreate());
        video.setPing1280BytesLostRate(videoInfo.getPing1280BytesLostRate());
        video.setPing1280BytesAvgRTT(videoInfo.getPing1280BytesAvgRTT());
        video.setPing1280BytesMaxRTT(videoInfo.getPing1280BytesMaxRTT());
        video.setPing1280BytesMinRTT(videoInfo.getPing1280BytesMinRTT());
        video.setPing1280BytesAvgTTL(videoInfo.getPing1280BytesAvgTTL());
        video.setPing1280BytesMaxTTL(videoInfo.getPing1280BytesMaxTTL());
        video.setPing1280BytesMinTTL(videoInfo.getPing1280BytesMinTTL());
        // GPS values are stored in their own fields, separate from the fallback longitude and
        // latitude.
        video.setGpsLongitude(videoInfo.getGpsLongitude());
        video.setGpsLatitude(videoInfo.getGpsLatitude());
        video.setTimezoneOffset(videoInfo.getTimezoneOffset());
        video.setHDVerifyResult(videoInfo.getHDVerifyResult());
        video.setHDVerifyDetail(videoInfo.getHDVerifyDetail());
        video.setCity(videoInfo.getCity());
        video.setProvince(videoInfo.getProvince());
        video.setCountry(videoInfo.getCountry());
        video.setENodeBID(videoInfo.getENodeBID());
        video.setLocalCellID(videoInfo.getLocalCellID());
        video.setNetworkOperatorName(videoInfo.getNetworkOperatorName());
        video.setTestType(videoInfo.getTestType());
        video.setPingNumBytesVideoServerAvgRTT(videoInfo.getPingNumBytesVideoServerAvgRTT());
        video.setNumBytesVideoServerDNSLatency(videoInfo.getNumBytesVideoServerDNSLatency());
        video.setNumBytesVideoServerHostIPNum(videoInfo.getNumBytesVideoServerHostIPNum());
        video.setNumBytesVideoServerIPs(videoInfo.getNumBytesVideoServerIPs());
        video.setOriginalUrl(videoInfo.getOriginalUrl());
        video.setPeekDlSpeed(videoInfo.getPeekDlSpeed());
        video.setVideoServerISPName(videoInfo.getVideoServerISPName());
        video.setYoukuM3U8Content(videoInfo.getYoukuM3U8Content());
        video.setNetworkCapibilityBandwidth(videoInfo.getNetworkCapibilityBandwidth());
        video.setInitPeekDLSpeed(videoInfo.getInitPeekDLSpeed());
        video.setScenario(videoInfo.getScenario());
        video.setStreet(videoInfo.getStreet());
        video.setVideoServerHttpResponseLatency(videoInfo.getVideoServerHttpResponseLatency());
        video.setNetworkInfoDetail(videoInfo.getNetworkInfoDetail());
        video.setIsCellChanged(videoInfo.isCellChanged());
        video.setIsNetworkTypeChanged(videoInfo.isNetworkTypeChanged());
        // Traceroute fields follow the entityTranslate layout, with TracerouteTimes after
        // TracerouteMethod.
        video.setFirstReachableHopNum(videoInfo.getFirstReachableHopNum());
        video.setFirstReachableHopIp(videoInfo.getFirstReachableHopIp());
        video.setFirstReachableHopAvgRtt(videoInfo.getFirstReachableHopAvgRtt());
        video.setFirstReachableHopMinRtt(videoInfo.getFirstReachableHopMinRtt());
        video.setFirstReachableHopMaxRtt(videoInfo.getFirstReachableHopMaxRtt());
        video.setIsFirstReachableHopRttAvailable(videoInfo.isFirstReachableHopRttAvailable());
        video.setIsFullTracerouteTest(videoInfo.isFullTracerouteTest());
        video.setFirstReachableHopRttStandardDeviation(videoInfo.getFirstReachableHopRttStandardDeviation());
        video.setOriginalTracerouteInfo(videoInfo.getOriginalTracerouteInfo());
        video.setTracerouteMethod(videoInfo.getTracerouteMethod());
        video.setTracerouteTimes(videoInfo.getTracerouteTimes());
        video.setUEResolution(videoInfo.getUEResolution());
        video.setVMOS(videoInfo.getVMOS());
        video.setSQuality(videoInfo.getSQuality());
        video.setSLoading(videoInfo.getSLoading());
        video.setSStalling(videoInfo.getSStalling());
        video.setInitialBufferingDownlinkRateUserperceived(videoInfo.getInitialBufferingDownlinkRateUserperceived());
        video.setInitialBufferingDurationUserPercept(videoInfo.getInitialBufferingDurationUserPercept());
        video.setStallingRatio(videoInfo.getStallingRatio());
        video.setDlSpeedForPlayUserPercept(videoInfo.getDlSpeedForPlayUserPercept());
        video.setDLSpeedForTotalProcessFromCreateUserPercept(videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept());
        video.setPingNumBytesVideoServerSecondTryAvgRTT(videoInfo.getPingNumBytesVideoServerSecondTryAvgRTT());
        video.setFirstReachableHopAvgRttAfterVideo(videoInfo.getFirstReachableHopAvgRttAfterVideo());
        video.setFirstReachableHopMinRttAfterVideo(videoInfo.getFirstReachableHopMinRttAfterVideo());
        video.setFirstReachableHopMaxRttAfterVideo(videoInfo.getFirstReachableHopMaxRttAfterVideo());
        video.setOLDFirstBufRxBytesFromCreate(videoInfo.getOLDFirstBufRxBytesFromCreate());
        video.setOLDcreate_to_play_time(videoInfo.getOLDcreate_to_play_time());
        video.setVideoEncoding(videoInfo.getVideoEncoding());
        video.setHDVerifyDebugInfo(videoInfo.getHDVerifyDebugInfo());
        video.setRebufferInfo(videoInfo.getRebufferInfo());
        video.setSINR(videoInfo.getSINR());
        video.setRSRQ(videoInfo.getRSRQ());
        video.setInitEndDLSpeed(videoInfo.getInitEndDLSpeed());
        video.setYouTubeMpdToSegInterval(videoInfo.getYouTubeMpdToSegInterval());
        video.setNumBytesWebServerDNSLatency(videoInfo.getNumBytesWebServerDNSLatency());
        video.setPingNumBytesWebServerAvgRTT(videoInfo.getPingNumBytesWebServerAvgRTT());
        video.setNumBytesWebServerHostIPNum(videoInfo.getNumBytesWebServerHostIPNum());
        video.setNumBytesWebServerIPs(videoInfo.getNumBytesWebServerIPs());
        video.setMPDDownloadLatency(videoInfo.getMPDDownloadLatency());
        video.setInitialBufferSizeUserDefined(videoInfo.getInitialBufferSizeUserDefined());
        // The UserDefined, 2Seconds, OTT and OTT4Seconds families that follow are copied member by
        // member, as in the other methods.
        video.setVMOSUserDefined(videoInfo.getVMOSUserDefined());
        video.setSQualityUserDefined(videoInfo.getSQualityUserDefined());
        video.setSLoadingUserDefined(videoInfo.getSLoadingUserDefined());
        video.setSStallingUserDefined(videoInfo.getSStallingUserDefined());
        video.setInitialBufferingDurationUserPerceptUserDefined(videoInfo.getInitialBufferingDurationUserPerceptUserDefined());
        video.setInitialBufferingDownlinkRateUserperceivedUserDefined(videoInfo.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        video.setInitPeekDLSpeedUserDefined(videoInfo.getInitPeekDLSpeedUserDefined());
        video.setBufferEndTimeUserDefined(videoInfo.getBufferEndTimeUserDefined());
        video.setBufferEndTime(videoInfo.getBufferEndTime());
        video.setCreate_to_play_timeUserDefined(videoInfo.getCreate_to_play_timeUserDefined());
        video.setFirstBufRxBytesFromCreateUserDefined(videoInfo.getFirstBufRxBytesFromCreateUserDefined());
        video.setInitEndDLSpeedUserDefined(videoInfo.getInitEndDLSpeedUserDefined());
        video.setVideoBufferInitialFailureReasons(videoInfo.getVideoBufferInitialFailureReasons());
        video.setUEExternalIP(videoInfo.getUEExternalIP());
        video.setNetworkISPName(videoInfo.getNetworkISPName());
        video.setIndoorScenarioInfo(videoInfo.getIndoorScenarioInfo());
        video.setIsStimulationMode(videoInfo.getIsStimulationMode());
        video.setVMOS2Seconds(videoInfo.getVMOS2Seconds());
        video.setSQuality2Seconds(videoInfo.getSQuality2Seconds());
        video.setSLoading2Seconds(videoInfo.getSLoading2Seconds());
        video.setSStalling2Seconds(videoInfo.getSStalling2Seconds());
        video.setInitialBufferingDurationUserPercept2Seconds(videoInfo.getInitialBufferingDurationUserPercept2Seconds());
        video.setInitialBufferingDownlinkRateUserperceived2Seconds(videoInfo.getInitialBufferingDownlinkRateUserperceived2Seconds());
        video.setInitPeekDLSpeed2Seconds(videoInfo.getInitPeekDLSpeed2Seconds());
        video.setBufferEndTime2Seconds(videoInfo.getBufferEndTime2Seconds());
        video.setCreate_to_play_time2Seconds(videoInfo.getCreate_to_play_time2Seconds());
        video.setFirstBufRxBytesFromCreate2Seconds(videoInfo.getFirstBufRxBytesFromCreate2Seconds());
        video.setInitEndDLSpeed2Seconds(videoInfo.getInitEndDLSpeed2Seconds());
        video.setRebufferSizeUserDefined(videoInfo.getRebufferSizeUserDefined());
        video.setVideoPrepareLatency(videoInfo.getVideoPrepareLatency());
        video.setVMOSOTT(videoInfo.getVMOSOTT());
        video.setSQualityOTT(videoInfo.getSQualityOTT());
        video.setSLoadingOTT(videoInfo.getSLoadingOTT());
        video.setSStallingOTT(videoInfo.getSStallingOTT());
        video.setInitialBufferingDurationUserPerceptOTT(videoInfo.getInitialBufferingDurationUserPerceptOTT());
        video.setInitialBufferingDownlinkRateUserperceivedOTT(videoInfo.getInitialBufferingDownlinkRateUserperceivedOTT());
        video.setInitPeekDLSpeedOTT(videoInfo.getInitPeekDLSpeedOTT());
        video.setBufferEndTimeOTT(videoInfo.getBufferEndTimeOTT());
        video.setCreate_to_play_timeOTT(videoInfo.getCreate_to_play_timeOTT());
        video.setFirstBufRxBytesFromCreateOTT(videoInfo.getFirstBufRxBytesFromCreateOTT());
        video.setInitEndDLSpeedOTT(videoInfo.getInitEndDLSpeedOTT());
        video.setInitialBufferSizeOTT(videoInfo.getInitialBufferSizeOTT());
        video.setUse8RTTInYouTubeOTTMode(videoInfo.getUse8RTTInYouTubeOTTMode());
        video.setIsUseOTTBufferInYouTubeOTTMode(videoInfo.getIsUseOTTBufferInYouTubeOTTMode());
        video.setVMOSOTT4Seconds(videoInfo.getVMOSOTT4Seconds());
        video.setSQualityOTT4Seconds(videoInfo.getSQualityOTT4Seconds());
        video.setSLoadingOTT4Seconds(videoInfo.getSLoadingOTT4Seconds());
        video.setSStallingOTT4Seconds(videoInfo.getSStallingOTT4Seconds());
        video.setInitialBufferingDurationUserPerceptOTT4Seconds(videoInfo.getInitialBufferingDurationUserPerceptOTT4Seconds());
        video.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(videoInfo.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        video.setInitPeekDLSpeedOTT4Seconds(videoInfo.getInitPeekDLSpeedOTT4Seconds());
        video.setBufferEndTimeOTT4Seconds(videoInfo.getBufferEndTimeOTT4Seconds());
        video.setCreate_to_play_timeOTT4Seconds(videoInfo.getCreate_to_play_timeOTT4Seconds());
        video.setFirstBufRxBytesFromCreateOTT4Seconds(videoInfo.getFirstBufRxBytesFromCreateOTT4Seconds());
        video.setInitEndDLSpeedOTT4Seconds(videoInfo.getInitEndDLSpeedOTT4Seconds());
        video.setYouTubeAppVersion(videoInfo.getYouTubeAppVersion());
        video.setSegmentInfoList(videoInfo.getSegmentInfoList());
        video.setAdaptiveStateChangeInfoList(videoInfo.getAdaptiveStateChangeInfoList());
        video.setVMOSFullInfo(videoInfo.getVMOSFullInfo());
        video.setCTag(videoInfo.getCTag());
        video.setPTag(videoInfo.getPTag());
        video.setSimuTotalRebufLatency(videoInfo.getSimuTotalRebufLatency());
        video.setSimuCountRebufTimes(videoInfo.getSimuCountRebufTimes());
        video.setSimuTotalPlayDuration(videoInfo.getSimuTotalPlayDuration());
        video.setSimuDlSpeedForPlayUserPercept(videoInfo.getSimuDlSpeedForPlayUserPercept());
        // The public flag is stored through setIsSelectPublic, matching entityTranslate.
        video.setIsSelectPublic(videoInfo.isPublic());
        video.setInitBufPeekThr(videoInfo.getInitBufPeekThr());
        video.setInitBufPeekThrUserDefined(videoInfo.getInitBufPeekThrUserDefined());
        video.setSimuStallingRatio(videoInfo.getSimuStallingRatio());
        video.setSimuDLSpeedForTotalProcessFromCreateUserPercept(videoInfo.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        video.setSimuVMOS4Seconds(videoInfo.getSimuVMOS4Seconds());
        video.setSimuSStalling4Seconds(videoInfo.getSimuSStalling4Seconds());
        // The server status, upload and download values are set last, so they are on the entity
        // before it is stored.
        video.setServerStatus(videoInfo.getOpenServerStatus());
        video.setUploadULPeakSpeed(videoInfo.getUploadULPeakSpeed());
        video.setUploadULAverageSpeed(videoInfo.getUploadULAverageSpeed());
        video.setDownloadDLPeakSpeed(videoInfo.getDownloadDLPeakSpeed());
        video.setDownloadDLAverageSpeed(videoInfo.getDownloadDLAverageSpeed());
        video.setUploadE2ERTT(videoInfo.getUploadE2ERTT());
        video.setUploadServerIP(videoInfo.getUploadServerIP());
        video.setTestFlag(videoInfo.getTestFlag());
        video.setUploadSpeedDebugInfo(videoInfo.getUploadSpeedDebugInfo());

        // The entity is stored only after every field above has been set. A failure in any mapping
        // step therefore leaves nothing written by this call.
        mDbHelper.create(video);
        // The success line is logged only once create returns normally. An exception from create
        // leaves job before this line runs.
        Logger.getInstance().log(TAG, "VideoTransfer Job: data localization success");
    }

    /**
     * Turns each stored entity into a new VideoInfo through rejobOnce and collects them in input
     * order. The result is typed List<Object>, so callers cast the elements back to VideoInfo. An
     * empty input yields an empty list and still logs success. A null list throws
     * NullPointerException at the loop, and a null element throws inside rejobOnce.
     */
    public List<Object> rejob(List<POVideo> videos) {
        // A new ArrayList is filled; the input list is only iterated, never modified.
        List<Object> objects = new ArrayList<>();
        for (POVideo v : videos) {
            // Each call builds a separate VideoInfo, so no two elements of the result are the same
            // object.
            objects.add(rejobOnce(v));
        }
        // Logged once per call, after every entity has been converted. An exception from any
        // element skips this line and discards the partly built list.
        Logger.getInstance().log(TAG, "Rejob:data translate to videoInfo success");
        return objects;
    }

    /**
     * Builds a VideoInfo from one stored POVideo, reversing entityTranslate. Renamed getters feed
     * VideoInfo's setters, and the network-type prefix is put back. The three provider coordinate
     * pairs are restored, but the entity's chosen longitude and latitude are not read. A null
     * entity fails at the first getter.
     */
    public VideoInfo rejobOnce(POVideo v) {
        VideoInfo videoInfo = new VideoInfo();
        // getBiteRate feeds setBitrate, and the *_millions getters feed the timing-mark setters;
        // these are the reverse of the pairs used when storing.
        videoInfo.setBitrate(v.getBiteRate());
        videoInfo.setCountBufferTimes(v.getCount_buffer_times());
        videoInfo.setMax_single_buffer_time(v.getMax_single_buffer_time());
        videoInfo.setStartCreateTime(v.getStartcreatetime_millions());
        videoInfo.setStartBufferTime(v.getStartbuffertime_millions());
        videoInfo.setStartPlayTime(v.getStartplaytime_millions());
        videoInfo.setCreate_to_play_time(v.getCreate_to_play_time());
        videoInfo.setVideoURL(v.getVideoURL());
        videoInfo.setWebsiteName(v.getWebsiteName());
        videoInfo.setVideoFormat(v.getVideo_format());
        videoInfo.setTotalBufferTime(v.getTotal_buffer_time());
        videoInfo.setTotal_play_time(v.getTotal_play_time());
        videoInfo.setTotal_dl_bytes(v.getTotal_dl_bytes());
        videoInfo.setStopPlayTime(v.getStopplaytime_millions());
        videoInfo.setDuration(v.getDuration());
        videoInfo.setVideoSize(v.getVideo_size());
        videoInfo.setWidth(v.getWidth());
        videoInfo.setHeight(v.getHeight());
        videoInfo.setPLMN(v.getPLMN());
        videoInfo.setIMSI(v.getIMSI());
        videoInfo.setImei(v.getImei());
        videoInfo.setCellid(v.getCellid());
        videoInfo.setLac(v.getLac());
        // Puts the prefix back. A stored "LTE" becomes "NETWORK_TYPE_LTE", "WiFi" stays "WiFi",
        // and null stays null. The check is case-sensitive, so "WIFI" or "wifi" would receive the
        // prefix.
        String networkType = v.getNetworkType();
        // restore the "NETWORK_TYPE_" prefix for non-WiFi types
        if (networkType != null && !networkType.contains("WiFi")) {
            // Any non-null value without WiFi gets the prefix, including values that had none
            // before storage. The round trip matches the original only for types saved with the
            // prefix or containing WiFi.
            videoInfo.setNetworktype("NETWORK_TYPE_" + networkType);
        } else {
            videoInfo.setNetworktype(networkType);
        }
        // Only the per-provider pairs are read back. The fallback longitude and latitude on the
        // entity have no VideoInfo setter in this mapping.
        videoInfo.setDbm(v.getDbm());
        videoInfo.setLatMapquest(v.getLatMapquest());
        videoInfo.setLonMapquest(v.getLonMapquest());
        videoInfo.setLatBaidu(v.getLatBaidu());
        videoInfo.setLonBaidu(v.getLonBaidu());
        videoInfo.setLatGaode(v.getLatGaode());
        videoInfo.setLonGaode(v.getLonGaode());
        videoInfo.setMcc(v.getMcc());
        videoInfo.setMnc(v.getMnc());
        videoInfo.setMac(v.getMac());
        videoInfo.setUeIp(v.getUeIp());
        videoInfo.setWifissid(v.getWifissid());
        videoInfo.setLink_speed(v.getLink_speed());
        videoInfo.setWifi_dbm(v.getWifi_dbm());
        videoInfo.setModel(v.getModel());
        videoInfo.setSdk(v.getSdk());
        videoInfo.setRelease_num(v.getRelease_num());
        videoInfo.setApn(v.getApn());
        videoInfo.setRssi(v.getRssi());
        // POVideo's booleans are also read through is-style getters, such as isPlayed and
        // isIsHalfWayStopped.
        videoInfo.setPlayed(v.isPlayed());
        videoInfo.setAvgDownlinkSpeedForPlay(v.getAvgDownlinkSpeedForPlay());
        videoInfo.setAPPVersionName(v.getAPPVersionName());
        videoInfo.setIsHalfWayStopped(v.isIsHalfWayStopped());
        videoInfo.setDNSLatency(v.getDNSLatency());
        videoInfo.setServerHostIPNum(v.getServerHostIPNum());
        videoInfo.setWebServerIPs(v.getWebServerIPs());
        videoInfo.setPingLostRate(v.getPingLostRate());
        videoInfo.setPingAvgRTT(v.getPingAvgRTT());
        videoInfo.setPingMaxRTT(v.getPingMaxRTT());
        videoInfo.setPingMinRTT(v.getPingMinRTT());
        videoInfo.setPingAvgTTL(v.getPingAvgTTL());
        videoInfo.setPingMaxTTL(v.getPingMaxTTL());
        videoInfo.setPingMinTTL(v.getPingMinTTL());
        videoInfo.setPlay_dl_bytes(v.getPlay_dl_bytes());
        // The tmp stop mark is set before the tmp start mark here, the reverse of the other
        // methods. Each still goes to its own setter.
        videoInfo.setTmpStopPlayTime(v.getTmpStopPlayTime());
        videoInfo.setTmpStartCreateTime(v.getTmpStartCreateTime());
        videoInfo.setQuality(v.getQuality());
        videoInfo.setDLSpeedForTotalProcessFromCreate(v.getDLSpeedForTotalProcessFromCreate());
        videoInfo.setDlSpeedForFirstBufFromCreate(v.getDlSpeedForFirstBufFromCreate());
        videoInfo.setFirstBufRxBytesFromCreate(v.getFirstBufRxBytesFromCreate());
        videoInfo.setPing1280BytesLostRate(v.getPing1280BytesLostRate());
        videoInfo.setPing1280BytesAvgRTT(v.getPing1280BytesAvgRTT());
        videoInfo.setPing1280BytesMaxRTT(v.getPing1280BytesMaxRTT());
        videoInfo.setPing1280BytesMinRTT(v.getPing1280BytesMinRTT());
        videoInfo.setPing1280BytesAvgTTL(v.getPing1280BytesAvgTTL());
        videoInfo.setPing1280BytesMaxTTL(v.getPing1280BytesMaxTTL());
        videoInfo.setPing1280BytesMinTTL(v.getPing1280BytesMinTTL());
        // GPS values return to their own fields, unaffected by the coordinate fallback used when
        // storing.
        videoInfo.setGpsLongitude(v.getGpsLongitude());
        videoInfo.setGpsLatitude(v.getGpsLatitude());
        videoInfo.setTimezoneOffset(v.getTimezoneOffset());
        videoInfo.setHDVerifyResult(v.getHDVerifyResult());
        videoInfo.setHDVerifyDetail(v.getHDVerifyDetail());
        videoInfo.setCity(v.getCity());
        videoInfo.setProvince(v.getProvince());
        videoInfo.setCountry(v.getCountry());
        videoInfo.setENodeBID(v.getENodeBID());
        videoInfo.setLocalCellID(v.getLocalCellID());
        videoInfo.setNetworkOperatorName(v.getNetworkOperatorName());
        videoInfo.setTestType(v.getTestType());
        videoInfo.setPingNumBytesVideoServerAvgRTT(v.getPingNumBytesVideoServerAvgRTT());
        videoInfo.setNumBytesVideoServerDNSLatency(v.getNumBytesVideoServerDNSLatency());
        videoInfo.setNumBytesVideoServerHostIPNum(v.getNumBytesVideoServerHostIPNum());
        videoInfo.setNumBytesVideoServerIPs(v.getNumBytesVideoServerIPs());
        videoInfo.setOriginalUrl(v.getOriginalUrl());
        videoInfo.setPeekDlSpeed(v.getPeekDlSpeed());
        videoInfo.setVideoServerISPName(v.getVideoServerISPName());
        videoInfo.setYoukuM3U8Content(v.getYoukuM3U8Content());
        videoInfo.setNetworkCapibilityBandwidth(v.getNetworkCapibilityBandwidth());
        videoInfo.setInitPeekDLSpeed(v.getInitPeekDLSpeed());
        videoInfo.setScenario(v.getScenario());
        videoInfo.setStreet(v.getStreet());
        videoInfo.setVideoServerHttpResponseLatency(v.getVideoServerHttpResponseLatency());
        videoInfo.setNetworkInfoDetail(v.getNetworkInfoDetail());
        // The change flags come back through isCellChanged and isNetworkTypeChanged on the entity.
        videoInfo.setIsCellChanged(v.isCellChanged());
        videoInfo.setIsNetworkTypeChanged(v.isNetworkTypeChanged());
        videoInfo.setFirstReachableHopNum(v.getFirstReachableHopNum());
        videoInfo.setFirstReachableHopIp(v.getFirstReachableHopIp());
        videoInfo.setFirstReachableHopAvgRtt(v.getFirstReachableHopAvgRtt());
        videoInfo.setFirstReachableHopMinRtt(v.getFirstReachableHopMinRtt());
        videoInfo.setFirstReachableHopMaxRtt(v.getFirstReachableHopMaxRtt());
        videoInfo.setIsFirstReachableHopRttAvailable(v.isFirstReachableHopRttAvailable());
        videoInfo.setIsFullTracerouteTest(v.isFullTracerouteTest());
        videoInfo.setFirstReachableHopRttStandardDeviation(v.getFirstReachableHopRttStandardDeviation());
        videoInfo.setOriginalTracerouteInfo(v.getOriginalTracerouteInfo());
        videoInfo.setTracerouteMethod(v.getTracerouteMethod());
        videoInfo.setTracerouteTimes(v.getTracerouteTimes());
        videoInfo.setUEResolution(v.getUEResolution());
        // Scores and perceived buffering values come back exactly as stored; nothing is computed
        // again.
        videoInfo.setVMOS(v.getVMOS());
        videoInfo.setSQuality(v.getSQuality());
        videoInfo.setSLoading(v.getSLoading());
        videoInfo.setSStalling(v.getSStalling());
        videoInfo.setInitialBufferingDownlinkRateUserperceived(v.getInitialBufferingDownlinkRateUserperceived());
        videoInfo.setInitialBufferingDurationUserPercept(v.getInitialBufferingDurationUserPercept());
        videoInfo.setStallingRatio(v.getStallingRatio());
        videoInfo.setDlSpeedForPlayUserPercept(v.getDlSpeedForPlayUserPercept());
        videoInfo.setDLSpeedForTotalProcessFromCreateUserPercept(v.getDLSpeedForTotalProcessFromCreateUserPercept());
        videoInfo.setPingNumBytesVideoServerSecondTryAvgRTT(v.getPingNumBytesVideoServerSecondTryAvgRTT());
        videoInfo.setFirstReachableHopAvgRttAfterVideo(v.getFirstReachableHopAvgRttAfterVideo());
        videoInfo.setFirstReachableHopMinRttAfterVideo(v.getFirstReachableHopMinRttAfterVideo());
        videoInfo.setFirstReachableHopMaxRttAfterVideo(v.getFirstReachableHopMaxRttAfterVideo());
        videoInfo.setOLDFirstBufRxBytesFromCreate(v.getOLDFirstBufRxBytesFromCreate());
        videoInfo.setOLDcreate_to_play_time(v.getOLDcreate_to_play_time());
        videoInfo.setVideoEncoding(v.getVideoEncoding());
        videoInfo.setHDVerifyDebugInfo(v.getHDVerifyDebugInfo());
        videoInfo.setRebufferInfo(v.getRebufferInfo());
        videoInfo.setSINR(v.getSINR());
        videoInfo.setRSRQ(v.getRSRQ());
        videoInfo.setInitEndDLSpeed(v.getInitEndDLSpeed());
        videoInfo.setYouTubeMpdToSegInterval(v.getYouTubeMpdToSegInterval());
        videoInfo.setNumBytesWebServerDNSLatency(v.getNumBytesWebServerDNSLatency());
        videoInfo.setPingNumBytesWebServerAvgRTT(v.getPingNumBytesWebServerAvgRTT());
        videoInfo.setNumBytesWebServerHostIPNum(v.getNumBytesWebServerHostIPNum());
        videoInfo.setNumBytesWebServerIPs(v.getNumBytesWebServerIPs());
        videoInfo.setMPDDownloadLatency(v.getMPDDownloadLatency());
        // The UserDefined family is restored member by member, so a member missing from the
        // storing side arrives here at VideoInfo's default.
        videoInfo.setInitialBufferSizeUserDefined(v.getInitialBufferSizeUserDefined());
        videoInfo.setVMOSUserDefined(v.getVMOSUserDefined());
        videoInfo.setSQualityUserDefined(v.getSQualityUserDefined());
        videoInfo.setSLoadingUserDefined(v.getSLoadingUserDefined());
        videoInfo.setSStallingUserDefined(v.getSStallingUserDefined());
        videoInfo.setInitialBufferingDurationUserPerceptUserDefined(v.getInitialBufferingDurationUserPerceptUserDefined());
        videoInfo.setInitialBufferingDownlinkRateUserperceivedUserDefined(v.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        videoInfo.setInitPeekDLSpeedUserDefined(v.getInitPeekDLSpeedUserDefined());
        videoInfo.setBufferEndTimeUserDefined(v.getBufferEndTimeUserDefined());
        videoInfo.setBufferEndTime(v.getBufferEndTime());
        videoInfo.setCreate_to_play_timeUserDefined(v.getCreate_to_play_timeUserDefined());
        videoInfo.setFirstBufRxBytesFromCreateUserDefined(v.getFirstBufRxBytesFromCreateUserDefined());
        videoInfo.setInitEndDLSpeedUserDefined(v.getInitEndDLSpeedUserDefined());
        videoInfo.setVideoBufferInitialFailureReasons(v.getVideoBufferInitialFailureReasons());
        videoInfo.setUEExternalIP(v.getUEExternalIP());
        videoInfo.setNetworkISPName(v.getNetworkISPName());
        videoInfo.setIndoorScenarioInfo(v.getIndoorScenarioInfo());
        videoInfo.setIsStimulationMode(v.getIsStimulationMode());
        videoInfo.setVMOS2Seconds(v.getVMOS2Seconds());
        videoInfo.setSQuality2Seconds(v.getSQuality2Seconds());
        videoInfo.setSLoading2Seconds(v.getSLoading2Seconds());
        videoInfo.setSStalling2Seconds(v.getSStalling2Seconds());
        videoInfo.setInitialBufferingDurationUserPercept2Seconds(v.getInitialBufferingDurationUserPercept2Seconds());
        videoInfo.setInitialBufferingDownlinkRateUserperceived2Seconds(v.getInitialBufferingDownlinkRateUserperceived2Seconds());
        videoInfo.setInitPeekDLSpeed2Seconds(v.getInitPeekDLSpeed2Seconds());
        videoInfo.setBufferEndTime2Seconds(v.getBufferEndTime2Seconds());
        videoInfo.setCreate_to_play_time2Seconds(v.getCreate_to_play_time2Seconds());
        videoInfo.setFirstBufRxBytesFromCreate2Seconds(v.getFirstBufRxBytesFromCreate2Seconds());
        videoInfo.setInitEndDLSpeed2Seconds(v.getInitEndDLSpeed2Seconds());
        videoInfo.setRebufferSizeUserDefined(v.getRebufferSizeUserDefined());
        videoInfo.setVideoPrepareLatency(v.getVideoPrepareLatency());
        // The OTT, YouTube OTT mode and OTT4Seconds values come back under the same names they
        // were stored with.
        videoInfo.setVMOSOTT(v.getVMOSOTT());
        videoInfo.setSQualityOTT(v.getSQualityOTT());
        videoInfo.setSLoadingOTT(v.getSLoadingOTT());
        videoInfo.setSStallingOTT(v.getSStallingOTT());
        videoInfo.setInitialBufferingDurationUserPerceptOTT(v.getInitialBufferingDurationUserPerceptOTT());
        videoInfo.setInitialBufferingDownlinkRateUserperceivedOTT(v.getInitialBufferingDownlinkRateUserperceivedOTT());
        videoInfo.setInitPeekDLSpeedOTT(v.getInitPeekDLSpeedOTT());
        videoInfo.setBufferEndTimeOTT(v.getBufferEndTimeOTT());
        videoInfo.setCreate_to_play_timeOTT(v.getCreate_to_play_timeOTT());
        videoInfo.setFirstBufRxBytesFromCreateOTT(v.getFirstBufRxBytesFromCreateOTT());
        videoInfo.setInitEndDLSpeedOTT(v.getInitEndDLSpeedOTT());
        videoInfo.setInitialBufferSizeOTT(v.getInitialBufferSizeOTT());
        videoInfo.setUse8RTTInYouTubeOTTMode(v.getUse8RTTInYouTubeOTTMode());
        videoInfo.setIsUseOTTBufferInYouTubeOTTMode(v.getIsUseOTTBufferInYouTubeOTTMode());
        videoInfo.setVMOSOTT4Seconds(v.getVMOSOTT4Seconds());
        videoInfo.setSQualityOTT4Seconds(v.getSQualityOTT4Seconds());
        videoInfo.setSLoadingOTT4Seconds(v.getSLoadingOTT4Seconds());
        videoInfo.setSStallingOTT4Seconds(v.getSStallingOTT4Seconds());
        videoInfo.setInitialBufferingDurationUserPerceptOTT4Seconds(v.getInitialBufferingDurationUserPerceptOTT4Seconds());
        videoInfo.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(v.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        videoInfo.setInitPeekDLSpeedOTT4Seconds(v.getInitPeekDLSpeedOTT4Seconds());
        videoInfo.setBufferEndTimeOTT4Seconds(v.getBufferEndTimeOTT4Seconds());
        videoInfo.setCreate_to_play_timeOTT4Seconds(v.getCreate_to_play_timeOTT4Seconds());
        videoInfo.setFirstBufRxBytesFromCreateOTT4Seconds(v.getFirstBufRxBytesFromCreateOTT4Seconds());
        videoInfo.setInitEndDLSpeedOTT4Seconds(v.getInitEndDLSpeedOTT4Seconds());
        videoInfo.setYouTubeAppVersion(v.getYouTubeAppVersion());
        videoInfo.setSegmentInfoList(v.getSegmentInfoList());
        videoInfo.setAdaptiveStateChangeInfoList(v.getAdaptiveStateChangeInfoList());
        videoInfo.setVMOSFullInfo(v.getVMOSFullInfo());
        videoInfo.setCTag(v.getCTag());
        videoInfo.setPTag(v.getPTag());
        videoInfo.setSimuTotalRebufLatency(v.getSimuTotalRebufLatency());
        videoInfo.setSimuCountRebufTimes(v.getSimuCountRebufTimes());
        videoInfo.setSimuTotalPlayDuration(v.getSimuTotalPlayDuration());
        videoInfo.setSimuDlSpeedForPlayUserPercept(v.getSimuDlSpeedForPlayUserPercept());
        // getIsSelectPublic feeds setPublic, reversing entityTranslate.
        videoInfo.setPublic(v.getIsSelectPublic());
        videoInfo.setInitBufPeekThr(v.getInitBufPeekThr());
        videoInfo.setInitBufPeekThrUserDefined(v.getInitBufPeekThrUserDefined());
        videoInfo.setSimuStallingRatio(v.getSimuStallingRatio());
        videoInfo.setSimuDLSpeedForTotalProcessFromCreateUserPercept(v.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        videoInfo.setSimuVMOS4Seconds(v.getSimuVMOS4Seconds());
        videoInfo.setSimuSStalling4Seconds(v.getSimuSStalling4Seconds());
        // The server status, upload and download speeds, test flag and upload debug info come back
        // from storage. These fields are restored here even though cloneVideo does not copy them.
        videoInfo.setOpenServerStatus(v.getServerStatus());
        videoInfo.setUploadULPeakSpeed(v.getUploadULPeakSpeed());
        videoInfo.setUploadULAverageSpeed(v.getUploadULAverageSpeed());
        videoInfo.setDownloadDLPeakSpeed(v.getDownloadDLPeakSpeed());
        videoInfo.setDownloadDLAverageSpeed(v.getDownloadDLAverageSpeed());
        videoInfo.setUploadE2ERTT(v.getUploadE2ERTT());
        videoInfo.setUploadServerIP(v.getUploadServerIP());
        videoInfo.setTestFlag(v.getTestFlag());
        videoInfo.setUploadSpeedDebugInfo(v.getUploadSpeedDebugInfo());
        // Returns a new VideoInfo for each call; the entity passed in is only read.
        return videoInfo;
    }

}
