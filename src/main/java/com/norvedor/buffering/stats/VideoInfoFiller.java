package com.norvedor.buffering.stats;

import android.content.Context;
import android.os.Build;

import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DeviceIdProvider;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Copies the parsed source and the device fields into the VideoInfo before playback starts.
 */
public class VideoInfoFiller {

    private final Context context;
    private VideoInfo videoInfo;

    public VideoInfoFiller(Context context) {
        this.context = context;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * The test type is the quality plus " HLS" for a ts playlist and " HPD" for a progressive
     * file; the bitrate in kbps is size * 8 / duration (ms) when both are known.
     */
    public void fillFromSource(ProfileVideoInfo source) {
        videoInfo.setWebsiteName(source.getWebsiteName());
        videoInfo.setQuality(source.getQuality());
        videoInfo.setVideoURL(source.getRealUrl());
        videoInfo.setVideoFormat(source.getFormat());
        videoInfo.setDuration(source.getDuration());
        videoInfo.setVideoServerISPName(source.getServerIspName());
        boolean hls = (source.getFormat() != null && source.getFormat().contains("ts"))
                || (source.getRealUrl() != null && source.getRealUrl().contains(".m3u8"));
        videoInfo.setTestType(source.getQuality() + (hls ? " HLS" : " HPD"));
        if (source.getSize() != null && UrlListParser.isNumeric(source.getSize())) {
            long size = (long) Double.parseDouble(source.getSize());
            videoInfo.setVideoSize(size);
            if (source.getDuration() > 0) {
                videoInfo.setBitrate(size * 8.0 / source.getDuration());
            }
        }

        videoInfo.setModel(Build.MODEL);
        videoInfo.setSdk(String.valueOf(Build.VERSION.SDK_INT));
        videoInfo.setRelease_num(Build.VERSION.RELEASE);
        videoInfo.setImei(DeviceIdProvider.getImei(context));
    }
}
