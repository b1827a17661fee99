/*
 * Accepts a direct video URL without calling a site parser. After a one-second pause it works out
 * a size text and a duration from one of four sources chosen by settings. It then infers the
 * format from the URL text. The listener gets code 4 with the filled request, code 5 when the URL
 * lacks "http", or code 3 on exception.
 */
package com.norvedor.parser;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.network.ContentLengthFetcher;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.operator.R;

class LocalHlsParseThread extends Thread {
    final LocalHlsUrlParser parser;
    final String url;
    final ProfileVideoInfo request;
    final ParseCallback listener;
    LocalHlsParseThread(LocalHlsUrlParser parser, String threadName, String url, ProfileVideoInfo request, ParseCallback listener) {
        super(threadName);
        this.parser = parser;
        this.url = url;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            String videoUrl = this.url;
            String sizeText = "";
            int durationMs;
            // First source, used when the network type is "PROBE", getCarrier() and
            // getOperatorName() are both numeric and the video server is not in use. The carrier
            // value is read as megabytes and the operator name as seconds, so "1.5" and "30" give
            // "1572864" and 30000.
            if(VideoTestManager.getInstance().getNetworkType().equals("PROBE") && UrlListParser.isNumeric(VideoTestManager.getInstance().getCarrier()) && UrlListParser.isNumeric(VideoTestManager.getInstance().getOperatorName()) && !TestSettingPrefsActivity.shouldUseVideoServer()) {
                sizeText = "" + Math.round(Float.parseFloat(VideoTestManager.getInstance().getCarrier()) * 1024.0F * 1024.0F);
                durationMs = Integer.parseInt(VideoTestManager.getInstance().getOperatorName()) * 1000;
            }else if(TestSettingPrefsActivity.shouldUseVideoServer()) {
                // Second source: with the video server in use, the size comes from
                // ContentLengthFetcher for this single URL and is set on the request right away;
                // the duration stays 0.
                List<String> urls = new ArrayList<>();
                urls.add(videoUrl);
                sizeText = (new ContentLengthFetcher()).getTotalSizeText(urls, 0);
                this.request.setSize(sizeText);
                durationMs = 0;
            }else if (!TestSettingPrefsActivity.isLocalVideoServer()){
                // With Config.enableQuic no size or duration is derived, and the block below also
                // skips applying them.
                if(Config.enableQuic){
                    durationMs = 0;
                }else {
                    Context context = MainApplication.getInstance();
                    // Preference values are read as megabytes and seconds, with defaults "60" and
                    // "100" that give size "62914560" and duration 100000. A non-numeric value in
                    // either preference leaves the size empty and the duration 0.
                    String sizePref = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_size_pref_key), "60");
                    String durationPref = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_duration_pref_key), "100");
                    if(UrlListParser.isNumeric(durationPref) && UrlListParser.isNumeric(sizePref)) {
                        sizeText = "" + Math.round(Float.parseFloat(sizePref) * 1024.0F * 1024.0F);
                        durationMs = Integer.parseInt(durationPref) * 1000;
                    } else {
                        durationMs = 0;
                    }
                }
            }else {
                // Local video server: nothing is derived here, and the block below also skips size
                // and duration.
                durationMs = 0;
            }

            if(videoUrl != null && videoUrl.contains("http")) {
                Log.i(LocalHlsUrlParser.TAG, "_checkUrlValid success");
                this.request.setRealUrl(videoUrl);
                // The checks run in order, so a URL containing both "mp4" and "m3u8" is tagged
                // "mp4", while a plain m3u8 URL gets "ts". If none match, the request's format is
                // left as it was.
                if(videoUrl.contains("mp4")) {
                    this.request.setFormat("mp4");
                } else if(videoUrl.contains("flv")) {
                    this.request.setFormat("flv");
                } else if(videoUrl.contains("m3u8")) {
                    this.request.setFormat("ts");
                }

                // Size and duration are applied only outside local-server and QUIC modes. In the
                // video-server branch the size was already set above and is written again with the
                // same text. A duration of 0 is never written.
                if(!TestSettingPrefsActivity.isLocalVideoServer() && !Config.enableQuic) {
                    this.request.setSize(sizeText);
                    if(durationMs > 0) {
                        this.request.setDuration(durationMs);
                    }
                }

                this.listener.onParseResult(4, this.request, null);
            } else {
                this.listener.onParseResult(5, null, null);
            }
        } catch (Exception e) {
            Logger.getInstance().logError(LocalHlsUrlParser.TAG, "exception", e);
            this.listener.onParseResult(3, null, null);
        }

    }

}
