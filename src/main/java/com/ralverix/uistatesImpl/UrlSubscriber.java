/*
 * Final subscriber of the parse chain, run on the main thread. onNext turns a null status into a
 * retry and any other status into a success callback carrying the shared video source, URL and IP
 * info. onError retries when there is no network. With a network, a timeout while obtained is
 * false builds a URL_PARSE_FAIL record, uploads it and reports failure, and other errors report
 * failure directly.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.google.android.youtube.player.YouTubeIntents;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.taldevio.new_ui.VersionChecker;
import com.norvedor.network.NetworkUtils;

import java.util.concurrent.TimeoutException;

class UrlSubscriber extends rx.Subscriber<String> {

    final SpeedTestUrlParsePresenter presenter;

   UrlSubscriber(SpeedTestUrlParsePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 获取地址完成 onCompleted");
    }

    @Override
    public void onNext(String status) {
        // Null comes from a chain step that had no input, such as a missing country code or
        // segment URL.
        if (status == null) {
            presenter.callback.onRetry();
            return;
        }
        if (status.equals("0")) {
        }
        SpeedTestUrlParseResult result = new SpeedTestUrlParseResult();
        result.setProfile(presenter.videoSource);
        result.setUrl(presenter.videoUrl);
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 获取地址完成 on Next: " + status);
        // A status of "0" from a resolver miss also ends up here as a success.
        presenter.callback.onUrlParseSuccess(presenter.videoSource, presenter.videoUrl, presenter.ipInfo);
    }

    @Override
    public void onError(Throwable e) {
        // Only a timeout is handled in detail. Other errors are logged and, like a timeout, retried
        // without a network connection and reported as a parse failure with one.
        if (e instanceof TimeoutException) {
            Log.i(SpeedTestUrlParsePresenter.TAG, "获取地址失败 - 原因是超时TimeoutException");

            if (!NetworkUtils.isNetworkConnected(presenter.context)) {
                presenter.callback.onRetry();
            } else if (!(presenter.obtained)) {
                Log.i(SpeedTestUrlParsePresenter.TAG, " WAIT_MAX_EXE_TIMEOUT： " + 50 + "seconds");
                VideoInfo videoInfo = new VideoInfo();
                // The parser's result is read again so the record carries whatever source the
                // parser holds at the timeout, even if VideoSourceFunc never stored it.
                if (presenter.parser != null) {
                    presenter.videoSource = presenter.parser.getResult();
                }
                if (presenter.videoSource != null) {
                    videoInfo.setOriginalUrl(presenter.videoSource.getOriginalUrl());
                    videoInfo.setQuality(presenter.videoSource.getQuality());
                    videoInfo.setWebsiteName(presenter.videoSource.getWebsiteName());
                }
                if ((presenter.videoSource != null) && (presenter.videoSource.getNote() != null)) {
                    videoInfo.setOpenServerStatus(presenter.videoSource.getNote());
                }
                videoInfo.setVideoBufferInitialFailureReasons("URL_PARSE_FAIL");
                // The recorder adds network and LBS data to the record before it is sent.
                VideoParamRecorder videoParamRecorder = new VideoParamRecorder(presenter.context);
                videoParamRecorder.setVideoInfo(videoInfo);
                videoParamRecorder.collectNetworkInfo();
                videoParamRecorder.fillLbsInfo(LBSInformation.getInstance());
                VideoInfo videoTestRecord = videoParamRecorder.getVideoInfo();
                // A local source under the video-server setting is recorded as OpenServer, in line
                // with how UrlParseFunc treats that case.
                if ((videoTestRecord.getWebsiteName() != null) && (videoTestRecord.getWebsiteName().equals("local")) && (TestSettingPrefsActivity.shouldUseVideoServer())) {
                    videoTestRecord.setWebsiteName("OpenServer");
                }
                videoTestRecord.setAPPVersionName("speedvideo_" + VersionChecker.getVersionName(presenter.context, presenter.context.getPackageName()));
                videoTestRecord.setYouTubeAppVersion(YouTubeIntents.getInstalledYouTubeVersionCode(presenter.context));
                // The original URL is capped at 500 characters; a 620-character URL keeps its
                // first 500.
                if ((videoTestRecord != null) && (videoTestRecord.getOriginalUrl() != null) && (videoTestRecord.getOriginalUrl().length() > 500)) {
                    videoTestRecord.setOriginalUrl(videoTestRecord.getOriginalUrl().substring(0, 500));
                }
                // The record is queued on TaskExecutor before the toast and the failure callback.
                presenter.sendVideoInfo(videoTestRecord);
                Toast.makeText(presenter.context, "Already Completed Tests： " + VideoTestManager.getInstance().getCompletedTests() + ": " + "Test Fail", Toast.LENGTH_LONG).show();
                presenter.callback.onUrlParseFailed();
            }
        } else {
            Log.i(SpeedTestUrlParsePresenter.TAG, "获取地址失败", e);
            if (!NetworkUtils.isNetworkConnected(presenter.context)) {
                presenter.callback.onRetry();
            } else {
                presenter.callback.onUrlParseFailed();
            }
        }
    }
}
