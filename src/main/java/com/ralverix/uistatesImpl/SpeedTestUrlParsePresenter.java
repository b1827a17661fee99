/*
 * Drives the parsing of a test video URL. start prepares connection, LBS and location services and
 * may start a screen recording. It then runs an Rx chain whose steps each run on a new thread:
 * CountryCodeFunc, VideoSourceFunc and UrlParseFunc. The final status is delivered to
 * UrlSubscriber on the main thread. The steps pass data through the package-visible fields here,
 * each filling what the next one reads, and the outcome reaches the UrlParseListener callback.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.urlparse.UrlParsePresenter;
import com.taldevio.Config;
import com.lorsavan.location.provider.ConnectionManager;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.location.LbsRequester;
import com.norvedor.location.LocationHelper;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.network.TaskExecutor;

import java.util.concurrent.TimeUnit;

import net.alnonex.ScreenRecorder;
import rx.schedulers.Schedulers;

public class SpeedTestUrlParsePresenter {
    static final String TAG = SpeedTestUrlParsePresenter.class.getName();


    com.ralverix.uistatesImpl.urlparse.UrlParsePresenter parser;
    /**
     * Read by UrlSubscriber: a timeout is reported as a parse failure only while this is false.
     */
    boolean obtained = false;
    /**
     * Stored by VideoSourceFunc; UrlParseFunc and the status thread fill in further fields of it.
     */
    ProfileVideoInfo videoSource = null;
    /**
     * Holds the parser's playlist content, set by VideoSourceFunc, and is passed to the callback
     * on success.
     */
    String videoUrl = null;
    IPInfo ipInfo;
    final VideoTestEngine controller;
    Context context;
    UrlParseListener callback;



    public SpeedTestUrlParsePresenter(VideoTestEngine controller, UrlParseListener callback) {
        this.controller = controller;
        // The activity serves as the context for services, strings and toasts throughout the
        // chain.
        context = controller.getFragment().getActivity();
        this.callback = callback;
    }

    private void startSmallCellInfoThread(final Context context) {
        Thread thread = new SmallCellInfoThread(this, "_getSmallCellScenarioInfo", context);
        thread.start();
    }

    void sendVideoInfo(VideoInfo videoInfo) {
        VideoUploadTask videoUploadTask = new VideoUploadTask(this, "sendThread", videoInfo);
        TaskExecutor.getInstance().execute(videoUploadTask);
    }

    private void prepareServices() {
        ConnectionManager.getInstance().init(context);
        new LbsRequester().request(context);
        LocationHelper.getInstance(context).startUpdates();
    }

    public void start() {
        prepareServices();

        // Because && binds tighter than ||, recording starts when all three probe conditions hold,
        // or whenever debug info is enabled.
        if (VideoTestManager.getInstance().getEndOffset().equals("1") && Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE") || Config.showDebugInfo) {
            String cmd = "screenrecord --time-limit 35 " + ScreenRecorder.getDirectory() + "/" + ScreenRecorder.getFileName() + ".mp4";
            ScreenRecorder.run(cmd);
        }

        // country code -> video source -> source server address, the first two steps limited to 50 seconds
        rx.Scheduler mainThread = Schedulers.from(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        // The timeout covers only the first two steps, and a null from any step flows on as null
        // until UrlSubscriber turns it into a retry, e.g. a missing country code.
        rx.Observable.just(context).subscribeOn(mainThread).observeOn(Schedulers.newThread()).map(new CountryCodeFunc(this)).observeOn(Schedulers.newThread()).map(new VideoSourceFunc(this)).timeout(50, TimeUnit.SECONDS).observeOn(Schedulers.newThread()).map(new UrlParseFunc(this)).observeOn(mainThread).subscribe(new UrlSubscriber(this));
        // Runs alongside the chain; its result goes straight to the callback, not through
        // UrlSubscriber.
        if (Config.enableTrace) {
            startSmallCellInfoThread(context);

        }
    }
}
