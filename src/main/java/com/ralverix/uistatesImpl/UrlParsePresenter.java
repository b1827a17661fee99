/*
 * Coordinates the URL parse before a video test. start prepares the connection and location
 * services, may start a screen recording, then runs an Rx chain of CountryCodeResolver,
 * VideoSourceResolver and ServerAddressResolver. The chain's result reaches UrlParseSubscriber,
 * which calls back through PrepareStateListener. The package-visible fields are the shared state
 * these steps and the subscriber read and write.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.lorsavan.location.provider.ConnectionManager;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.location.LbsRequester;
import com.norvedor.location.LocationHelper;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.concurrent.TimeUnit;

import net.alnonex.ScreenRecorder;
import rx.schedulers.Schedulers;

public class UrlParsePresenter {
    static final String TAG = UrlParsePresenter.class.getName();
    final VideoTestEngine engine;
    /**
     * On timeout the subscriber takes its partial result as the parsed server profile.
     */
    com.ralverix.uistatesImpl.urlparse.UrlParsePresenter urlParser;
    IPInfo ipInfo;
    /**
     * The subscriber builds the failure record only while this is false.
     */
    boolean retried = false;
    /**
     * Null until a pipeline step fills it; ServerAddressResolver and the subscriber both read it.
     */
    ProfileVideoInfo parsedServer = null;
    String videoUrl = null;
    Context context;
    PrepareStateListener callback;

    public UrlParsePresenter(VideoTestEngine engine, PrepareStateListener callback) {
        this.engine = engine;
        this.context = engine.getFragment().getContext();
        this.callback = callback;
    }

    private void startScenarioInfoThread(Context context) {
        LbsInfoThread lbsThread = new LbsInfoThread(this, "_getSmallCellScenarioInfo", context);
        lbsThread.start();
    }

    /**
     * The record is uploaded on the TaskExecutor rather than on the calling thread.
     */
    void sendVideoInfo(VideoInfo video) {
        UrlParseUploadThread uploadTask = new UrlParseUploadThread(this, "sendThread", video);
        TaskExecutor.getInstance().execute(uploadTask);
    }

    /**
     * Location updates started here are stopped again by TestPrepareUiState.
     */
    private void prepareEnvironment() {
        ConnectionManager.getInstance().init(this.context);
        new LbsRequester().request(this.context);
        LocationHelper.getInstance(this.context).startUpdates();
    }

    public void start() {
        this.prepareEnvironment();
        // && binds tighter than ||, so the recording runs either for the probe-X case with offset
        // "1" and network type "PROBE", or whenever debug info is shown; it is limited to 35
        // seconds.
        if (VideoTestManager.getInstance().getEndOffset().equals("1") && Config.enableProbeX
                && VideoTestManager.getInstance().getNetworkType().equals("PROBE") || Config.showDebugInfo) {
            ScreenRecorder.run("screenrecord --time-limit 35 " + ScreenRecorder.getDirectory() + "/" + ScreenRecorder.getFileName() + ".mp4");
        }

        // Each step runs on a new thread; the source step times out after 50 seconds, and the
        // result arrives on the main thread.
        rx.Scheduler mainThread = Schedulers.from(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        // ServerAddressResolver reads and writes the presenter's shared fields, so it depends on
        // the earlier steps having filled them.
        rx.Observable.just(this.context).subscribeOn(mainThread).observeOn(Schedulers.newThread()).map(new CountryCodeResolver(this)).observeOn(Schedulers.newThread()).map(new VideoSourceResolver(this)).timeout(50L, TimeUnit.SECONDS).observeOn(Schedulers.newThread()).map(new ServerAddressResolver(this)).observeOn(mainThread).subscribe(new UrlParseSubscriber(this));
        if (Config.enableTrace) {
            this.startScenarioInfoThread(this.context);
        }

    }
}
