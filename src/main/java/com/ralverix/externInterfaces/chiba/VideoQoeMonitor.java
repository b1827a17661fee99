package com.ralverix.externInterfaces.chiba;

import android.content.Context;

import com.norvedor.network.DeviceIdProvider;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;

/**
 * Process-wide singleton that ties the traffic collector and upload scheduler to one shared
 * OneSecRecord.
 */
public class VideoQoeMonitor {
    /**
     * "HH" is the 24-hour clock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private volatile static VideoQoeMonitor instance = null;

    private Context context;
    private TrafficCollector trafficCollector;
    private UploadScheduler uploadScheduler;
    private OneSecRecord record = new OneSecRecord();
    private boolean stopped = false;

    private VideoQoeMonitor() {
    }

    /**
     * 取得单例(双检查锁)
     */
    public static VideoQoeMonitor getInstance() {
        if (VideoQoeMonitor.instance == null) {
            synchronized (VideoQoeMonitor.class) {
                if (VideoQoeMonitor.instance == null) {
                    VideoQoeMonitor.instance = new VideoQoeMonitor();
                }
            }
        }

        return VideoQoeMonitor.instance;
    }

    /**
     * A fresh record is created on each init and both workers get that record, so data from an
     * earlier run is not uploaded again.
     */
    public void init(Context context) {
        if (!stopped) stop();
        this.context = context;
        this.stopped = false;

        record = new OneSecRecord();

        trafficCollector = new TrafficCollector(context, record);
        trafficCollector.start();

        uploadScheduler = new UploadScheduler(context, record);
        uploadScheduler.start();

        // Start time and device ID are set after the timers start; their first tick comes 1 s
        // later.
        long now = System.currentTimeMillis();
        record.setTimestamp(now);
        record.setStartDate(dateFormat.format(now));
        record.setDeviceInfo(DeviceIdProvider.getDeviceId(context));
    }

    /**
     * Builds the JSON by hand with every value quoted as a string; values are not escaped, and
     * null getters other than Country, City, Street and lac appear as "null".
     */
    public void collectVideoInfo(VideoInfo videoInfo) {
        StringBuilder videoInfoJson = new StringBuilder();
        videoInfoJson.append("{");
        videoInfoJson.append("\"VMOS\":\"").append(videoInfo.getVMOS()).append("\",");
        videoInfoJson.append("\"SQuality\":\"").append(videoInfo.getSQuality()).append("\",");
        videoInfoJson.append("\"SLoading\":\"").append(videoInfo.getSLoading()).append("\",");
        videoInfoJson.append("\"SStalling\":\"").append(videoInfo.getSStalling()).append("\",");
        videoInfoJson.append("\"InitialBufferingDownlinkRateUserperceived\":\"").append(videoInfo.getInitialBufferingDownlinkRateUserperceived()).append("\",");
        videoInfoJson.append("\"InitialBufferingDurationUserPercept\":\"").append(videoInfo.getInitialBufferingDurationUserPercept()).append("\",");

        videoInfoJson.append("\"StallingRatio\":\"").append(videoInfo.getStallingRatio()).append("\",");
        videoInfoJson.append("\"model\":\"").append(videoInfo.getModel()).append("\",");
        videoInfoJson.append("\"sdk\":\"").append(videoInfo.getSdk()).append("\",");
        videoInfoJson.append("\"UEResolution\":\"").append(videoInfo.getUEResolution()).append("\",");
        videoInfoJson.append("\"networktype\":\"").append(videoInfo.getNetworktype()).append("\",");
        videoInfoJson.append("\"PLMN\":\"").append(videoInfo.getPLMN()).append("\",");
        videoInfoJson.append("\"NetworkOperatorName\":\"").append(videoInfo.getNetworkOperatorName()).append("\",");
        videoInfoJson.append("\"Country\":\"").append(videoInfo.getCountry() == null ? "" : videoInfo.getCountry()).append("\",");
        videoInfoJson.append("\"City\":\"").append(videoInfo.getCity() == null ? "" : videoInfo.getCity()).append("\",");
        videoInfoJson.append("\"Street\":\"").append(videoInfo.getStreet() == null ? "" : videoInfo.getStreet()).append("\",");
        videoInfoJson.append("\"dbm\":\"").append(videoInfo.getDbm()).append("\",");
        videoInfoJson.append("\"SINR\":\"").append(videoInfo.getSINR()).append("\",");
        videoInfoJson.append("\"RSRQ\":\"").append(videoInfo.getRSRQ()).append("\",");
        // Drops lac when it contains the text "null", for example when built by joining null
        // parts.
        videoInfoJson.append("\"lac\":\"").append(videoInfo.getLac() == null || videoInfo.getLac().contains("null") ? "" : videoInfo.getLac()).append("\",");
        videoInfoJson.append("\"ENodeBID\":\"").append(videoInfo.getENodeBID()).append("\",");
        videoInfoJson.append("\"bitrate\":\"").append(videoInfo.getBitrate()).append("\",");
        // InitialBufferingDownlinkRateUserperceived and StallingRatio are written twice, so the
        // text carries duplicate keys.
        videoInfoJson.append("\"InitialBufferingDownlinkRateUserperceived\":\"").append(videoInfo.getInitialBufferingDownlinkRateUserperceived()).append("\",");
        videoInfoJson.append("\"InitPeekDLSpeed\":\"").append(videoInfo.getInitPeekDLSpeed()).append("\",");
        videoInfoJson.append("\"max_single_buffer_time\":\"").append(videoInfo.getMax_single_buffer_time()).append("\",");
        videoInfoJson.append("\"totalBufferTime\":\"").append(videoInfo.getTotalBufferTime()).append("\",");
        videoInfoJson.append("\"StallingRatio\":\"").append(videoInfo.getStallingRatio()).append("\",");
        videoInfoJson.append("\"avgDownlinkSpeedForPlay\":\"").append(videoInfo.getAvgDownlinkSpeedForPlay()).append("\",");
        videoInfoJson.append("\"DlSpeedForPlayUserPercept\":\"").append(videoInfo.getDlSpeedForPlayUserPercept()).append("\",");
        videoInfoJson.append("\"DLSpeedForTotalProcessFromCreate\":\"").append(videoInfo.getDLSpeedForTotalProcessFromCreate()).append("\",");
        videoInfoJson.append("\"DLSpeedForTotalProcessFromCreateUserPercept\":\"").append(videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept()).append("\",");
        videoInfoJson.append("\"PeekDlSpeed\":\"").append(videoInfo.getPeekDlSpeed()).append("\",");
        videoInfoJson.append("\"total_play_time\":\"").append(videoInfo.getTotal_play_time()).append("\",");
        videoInfoJson.append("\"NumBytesVideoServerIPs\":\"").append(videoInfo.getNumBytesVideoServerIPs()).append("\",");
        videoInfoJson.append("\"VideoServerISPName\":\"").append(videoInfo.getVideoServerISPName()).append("\",");
        videoInfoJson.append("\"PingNumBytesVideoServerAvgRTT\":\"").append(videoInfo.getPingNumBytesVideoServerAvgRTT()).append("\",");
        videoInfoJson.append("\"FirstReachableHopIp\":\"").append(videoInfo.getFirstReachableHopIp()).append("\",");
        videoInfoJson.append("\"FirstReachableHopAvgRttAfterVideo\":\"").append(videoInfo.getFirstReachableHopAvgRttAfterVideo()).append("\",");
        videoInfoJson.append("\"TestType\":\"").append(videoInfo.getTestType()).append("\",");
        videoInfoJson.append("\"VideoEncoding\":\"").append(videoInfo.getVideoEncoding()).append("\",");
        videoInfoJson.append("\"duration\":\"").append(videoInfo.getDuration()).append("\",");
        videoInfoJson.append("\"videoSize\":\"").append(videoInfo.getVideoSize()).append("\",");
        videoInfoJson.append("\"height\":\"").append(videoInfo.getHeight()).append("\",");
        videoInfoJson.append("\"LocalCellID\":\"").append(videoInfo.getLocalCellID()).append("\",");
        videoInfoJson.append("\"websiteName\":\"").append(videoInfo.getWebsiteName()).append("\",");
        videoInfoJson.append("\"apn\":\"").append(videoInfo.getApn()).append("\",");
        videoInfoJson.append("\"ueIp\":\"").append(videoInfo.getUeIp()).append("\",");
        videoInfoJson.append("\"countBufferTimes\":\"").append(videoInfo.getCountBufferTimes()).append("\"");
        // The last field has no comma before the closing brace.
        videoInfoJson.append("}");

        // Stored as a string and sent inside the record's jsonData field on each upload.
        record.setJsonData(videoInfoJson.toString());

    }

    /**
     * Stopping the scheduler also triggers one last upload.
     */
    public void stop() {
        stopped = true;

        if (trafficCollector != null) {
            trafficCollector.stop();
        }

        if (uploadScheduler != null) {
            uploadScheduler.stop();
        }
    }

    public OneSecRecord getRecord() {
        return record;
    }

    public boolean isRunning() {
        return !stopped;
    }
}
