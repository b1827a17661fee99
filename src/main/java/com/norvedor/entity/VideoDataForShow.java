/*
 * Wraps a recorded video result, given as a POVideo or a VideoInfo, and produces a scored copy for
 * a list view. The constructor turns the input into a VideoInfo. transfer() picks a scoring mode
 * from the stimulation-mode flag, the YouTube flags and the website name. transfer(int) clones the
 * info, swaps in mode-specific startup fields, runs VideoMetrics to fill the score fields, and
 * returns the result in the input's type. getVmosInfoForShow stays null until a transfer has
 * scored something.
 */
package com.norvedor.entity;

import android.util.Log;

import com.lorsavan.dataanalyze.record.json.NetworkTypeClassifier;
import com.norvedor.playback.metrics.VideoMetrics;

/**
 * 转置录制的JSON文件包装for listview
 *
 */

public class VideoDataForShow<T> {

    private static final String TAG = VideoDataForShow.class.getName();
    private VideoMetrics vmosInfoForShow;
    private VideoInfo videoInfo;
    private int mode;
    /**
     * Kept only to choose the return type of transfer(int).
     */
    private Object inputObj;

    public static final int MODE_UserDefined_8RTT = 0;
    public static final int MODE_4s_8RTT = 1;
    public static final int MODE_4s_OTT = 2;
    public static final int MODE_OTT_OTT = 3;


    /**
     * Any other input only logs an error and leaves videoInfo null, so a later transfer throws
     * NullPointerException.
     */
    public VideoDataForShow(Object inputObject) {
        this.inputObj = inputObject;
        if (inputObj instanceof POVideo) {
        		videoInfo = new VideoTransfer().rejobOnce((POVideo) inputObj);
        } else if (inputObj instanceof VideoInfo) {
            videoInfo = (VideoInfo) inputObj;
        } else {
            Log.e(TAG, "输入类型错误，无法转换");
        }
    }


    /**
     * 设置videoInfo中VMOS相关属性值
     *
     * @param MODE_4s_OTT true表示首缓4s，在切段进行转结束时间到切段时间转换；否则认为不转换
     */
    private void assignVMOSInfo(VideoInfo info, boolean MODE_4s_OTT) {
        // Saved in vmosInfoForShow before its results are copied onto info, so getVmosInfoForShow
        // reflects the latest scoring.
        vmosInfoForShow = new VideoMetrics(info, MODE_4s_OTT);

        info.setBitrate(getVmosInfoForShow().getBitRate());
        info.setVMOS(getVmosInfoForShow().getStartupScore());
        info.setSQuality(getVmosInfoForShow().getPlaybackScore());
        info.setSLoading(getVmosInfoForShow().getRebufferScore());

        info.setStallingRatio(getVmosInfoForShow().getRebufferRatio());
        info.setSStalling(getVmosInfoForShow().getQualityScore());

        info.setInitialBufferingDownlinkRateUserperceived(getVmosInfoForShow().getAverageBitrate());
        info.setInitialBufferingDurationUserPercept(getVmosInfoForShow().getStartupTime());

        info.setNetworktype(getnetworkType(info.getNetworktype()));
    }

    /**
     * Upper-cases the classifier's result and restores mixed case only for Wi-Fi: a result of wifi
     * becomes WIFI and then WiFi, while any other result stays upper-case.
     */
    public static String getnetworkType(String networktype) {
        String result = NetworkTypeClassifier.classifyNetworkType(networktype).toUpperCase();

        if (result.equals("WIFI"))
            result = "WiFi";

        return result;
    }

    public VideoMetrics getVmosInfoForShow() {
        return vmosInfoForShow;
    }

    /**
     * 根据videoInfo中的模拟模式及YouTube OTT相关标志位确定模式，再进行转置
     */
    public T transfer() {
        mode = 0;

        // The website must equal "youtube" exactly; a null name skips this block.
        if (videoInfo.getIsStimulationMode() == 1 && (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().equals("youtube"))) {
            // Flags (0,0) give MODE_4s_OTT, (0,1) give MODE_OTT_OTT and (1,0) give MODE_4s_8RTT;
            // (1,1) or other values keep the default MODE_UserDefined_8RTT.
            if (videoInfo.getUse8RTTInYouTubeOTTMode() == 0 && videoInfo.getIsUseOTTBufferInYouTubeOTTMode() == 0)
                mode = MODE_4s_OTT;
            else if (videoInfo.getUse8RTTInYouTubeOTTMode() == 0 && videoInfo.getIsUseOTTBufferInYouTubeOTTMode() == 1)
                mode = MODE_OTT_OTT;
            else if (videoInfo.getUse8RTTInYouTubeOTTMode() == 1 && videoInfo.getIsUseOTTBufferInYouTubeOTTMode() == 0)
                mode = MODE_4s_8RTT;
        }

        // 特殊处理咪咕视频
        if (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().contains("migu") && videoInfo.getIsStimulationMode() == 1)
            mode = MODE_OTT_OTT;

        return transfer(mode);
    }

    @SuppressWarnings("unchecked")
    public T transfer(int mode) {

        // Scoring works on a clone, so the wrapped videoInfo keeps its values and transfer can run
        // again in another mode.
        VideoInfo info = new VideoTransfer().cloneVideo(videoInfo);
        this.mode = mode;

        // A mode outside 0–3 matches no case, so the clone comes back unscored and vmosInfoForShow
        // is left unchanged.
        switch (mode) {
            case MODE_UserDefined_8RTT:
            	info.setCreate_to_play_time(info.getCreate_to_play_timeUserDefined());
            	info.setFirstBufRxBytesFromCreate(info.getFirstBufRxBytesFromCreateUserDefined());
            	assignVMOSInfo(info, false);
                break;
            case MODE_4s_8RTT:
                assignVMOSInfo(info, false);
                break;
            case MODE_4s_OTT:
                assignVMOSInfo(info, true);
                break;
            case MODE_OTT_OTT:
                info.setCreate_to_play_time(info.getCreate_to_play_timeOTT());
                info.setFirstBufRxBytesFromCreate(info.getFirstBufRxBytesFromCreateOTT());

                // In OTT mode, a site whose name contains "migu" is scored without the end-time
                // conversion, and every other site is scored with it.
                if (info.getWebsiteName() != null && info.getWebsiteName().contains("migu")) // migu点播参数甄别
                    assignVMOSInfo(info, false);
                else // 不包含migu，认为传入的参数全是有资格的OTT参数
                    assignVMOSInfo(info, true);
                break;
        }

        // T must be POVideo for a POVideo input and VideoInfo otherwise; a mismatched T shows up
        // as a ClassCastException where the caller uses the result.
        if (inputObj instanceof POVideo)
            return (T) new VideoTransfer().entityTranslate(info, new POVideo());
        return (T) info;
    }
}
