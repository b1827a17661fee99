/*
 * Subscriber at the end of the URL parse chain, running on the main thread. A null result cancels
 * the test, and any other result reports success with the presenter's shared profile, URL and IP
 * info. On timeout with a network connection, it builds a failed-parse record, uploads it, shows a
 * toast and asks for the fallback path.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.taldevio.new_ui.VersionChecker;
import com.norvedor.network.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeoutException;

class UrlParseSubscriber extends rx.Subscriber<String> {
    final UrlParsePresenter presenter;

    UrlParseSubscriber(UrlParsePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onCompleted() {
        Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 获取地址完成 onCompleted");
    }


    @Override
    public void onNext(String strVideoEncoding) {
        // Null comes from ServerAddressResolver when there was no video URL.
        if (strVideoEncoding == null) {
            this.presenter.callback.onCancelRequested();
            return;
        }

        if (strVideoEncoding.equals("0")) {
        }

        UrlParseResult urlParseResult = new UrlParseResult();
        urlParseResult.setProfile(this.presenter.parsedServer);
        urlParseResult.setUrl(this.presenter.videoUrl);
        Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 获取地址完成 on Next: " + strVideoEncoding);
        // Results "1" and "0" both reach this success call.
        this.presenter.callback.onUrlParseSuccess(this.presenter.parsedServer, this.presenter.videoUrl, this.presenter.ipInfo);
    }

    @Override
    public void onError(Throwable e) {
        // Only timeouts record a failure; other errors are logged and, like a timeout, cancel the
        // test without a network connection and take the fallback path with one.
        if (e instanceof TimeoutException) {
            Log.i(UrlParsePresenter.TAG, "获取地址失败 - 原因是超时TimeoutException");
            if (!NetworkUtils.isNetworkConnected(this.presenter.context)) {
                this.presenter.callback.onCancelRequested();
            } else {
                // When retried is set, nothing further happens for a timeout: no record, no toast
                // and no callback.
                if (!this.presenter.retried) {
                    Log.i(UrlParsePresenter.TAG, " WAIT_MAX_EXE_TIMEOUT： " + 50 + "seconds");


                    VideoInfo videoInfo = new VideoInfo();
                    // Any partial result from the URL parser replaces the shared profile before
                    // its fields are copied.
                    if (this.presenter.urlParser != null) {
                        this.presenter.parsedServer = this.presenter.urlParser.getResult();
                    }

                    if (this.presenter.parsedServer != null) {
                        videoInfo.setOriginalUrl(this.presenter.parsedServer.getOriginalUrl());
                        videoInfo.setQuality(this.presenter.parsedServer.getQuality());
                        videoInfo.setWebsiteName(this.presenter.parsedServer.getWebsiteName());
                    }

                    if (this.presenter.parsedServer != null && this.presenter.parsedServer.getNote() != null) {
                        videoInfo.setOpenServerStatus(this.presenter.parsedServer.getNote());
                    }

                    // The failure reason is always set, whether or not a profile was available.
                    videoInfo.setVideoBufferInitialFailureReasons("URL_PARSE_FAIL");
                    VideoParamRecorder videoParamRecorder = new VideoParamRecorder(this.presenter.context);
                    videoParamRecorder.setVideoInfo(videoInfo);
                    videoParamRecorder.collectNetworkInfo();
                    videoParamRecorder.fillLbsInfo(LBSInformation.getInstance());
                    VideoInfo videoInfo1 = videoParamRecorder.getVideoInfo();
                    // A local site tested against the video server is recorded under the name
                    // "OpenServer".
                    if (videoInfo1.getWebsiteName() != null && videoInfo1.getWebsiteName().equals("local") && TestSettingPrefsActivity.shouldUseVideoServer()) {
                        videoInfo1.setWebsiteName("OpenServer");
                    }

                    videoInfo1.setAPPVersionName("speedvideo" + "_" + VersionChecker.getVersionName(this.presenter.context, this.presenter.context.getPackageName()));
                    videoInfo1.setYouTubeAppVersion(com.google.android.youtube.player.YouTubeIntents.getInstalledYouTubeVersionCode(this.presenter.context));
                    // Original URLs longer than 500 characters are cut to their first 500.
                    if (videoInfo1 != null && videoInfo1.getOriginalUrl() != null && videoInfo1.getOriginalUrl().length() > 500) {
                        videoInfo1.setOriginalUrl(videoInfo1.getOriginalUrl().substring(0, 500));
                    }

                    // One timestamp supplies both the formatted start time and the epoch
                    // milliseconds, so the two always agree.
                    long now = System.currentTimeMillis();
                    videoInfo1.setTmpStartCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(new Date(now)));
                    videoInfo1.setStartCreateTime(now);
                    this.presenter.sendVideoInfo(videoInfo1);
                    Toast.makeText(this.presenter.context, "Already Completed Tests： " + VideoTestManager.getInstance().getCompletedTests() + ": Test Fail", Toast.LENGTH_LONG).show();
                    // The fallback is requested only after the upload has been queued and the
                    // toast shown.
                    this.presenter.callback.onFallbackRequested();
                }
            }
        } else {
            Log.i(UrlParsePresenter.TAG, "获取地址失败", e);
            if (!NetworkUtils.isNetworkConnected(this.presenter.context)) {
                this.presenter.callback.onCancelRequested();
            } else {
                this.presenter.callback.onFallbackRequested();
            }
        }


    }
}
