/*
 * Result and rating screen entered after a video play state. The constructor builds a
 * ResultPresenter, inflates the rating layout from the latest play result, picks a title from
 * config flags, registers itself with the engine and wires the buttons. RatingStateHandler carries
 * the timed work: message 2 drives the next automatic test, and message 3 uploads the rating held
 * in gradeValue through sendGrade. In manual mode one remaining test is consumed at construction
 * instead. handleRequest picks the next state: a network check when offline, otherwise a
 * StartStateController configured from auto-sync and the remaining-test count.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.profiles.CasePaths;
import com.taldevio.new_ui.profiles.CaseFileReader;
import com.taldevio.ui.request.UiRequest;
import com.taldevio.utils.PackageInstallDialog;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.hedgehog.ratingbar.RatingBar;
import com.norvedor.location.LocationHelper;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.NetworkUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import mlab.android.speedvideo.operator.R;

public class RatingState implements VideoTestState {
    static final String TAG = RatingState.class.getName();
    /**
     * Static, so a value set by one instance carries over to every later RatingState. It is the
     * delay of the automatic message 2.
     */
    private static int testIntervalMs = 2000;
    static int timeoutMs = 5000;
    private Button backButton;
    Context context;
    /**
     * Latest rating value; RatingStateHandler's message 3 copies it into poGrade before the
     * upload.
     */
    float gradeValue = 0.0f;
    /**
     * Bound to the looper of the thread that constructs this state, so messages 2 and 3 run on
     * that thread.
     */
    Handler handler = new RatingStateHandler(this);
    private LinearLayout layout;
    /**
     * inflateLayout fills in the coordinates and start time, and message 3 adds the grade before
     * the whole object goes to sendGrade.
     */
    POGrade poGrade = new POGrade();
    private ResultPresenter presenter;
    private ImageButton shareButton;
    boolean sent = false;
    private VideoTestEngine stateContext;
    /**
     * Package-private so that RatingStateHandler can click tryButton for automatic runs.
     */
    Button startButton;
    Button tryButton;
    private TextView vmosText;
    private TextView testTimeText;
    private TextView expText;

    public RatingState(VideoTestEngine videoTestEngine) {
        this.stateContext = videoTestEngine;
        // presenter and context must be set before inflateLayout, which reads both: the presenter
        // for the latest result and the context for string resources.
        this.presenter = new ResultPresenter(videoTestEngine);
        this.context = videoTestEngine.getFragment().getActivity();
        this.layout = (LinearLayout) inflateLayout(videoTestEngine);
        // The title blocks run in sequence and each later match overwrites the text. So
        // enableProbe wins over enableProbeX, which wins over enableQuic, which wins over this
        // auto-sync or secure choice. A missing or non-TextView title is caught and ignored.
        if (Config.enableAutoSync && !Config.useSecure) {
            try {
                ((TextView) this.layout.findViewById(R.id.title)).setText("SpeedVideo Pro");
            } catch (Exception e) {
            }
        } else if (Config.useSecure) {
            try {
                ((TextView) this.layout.findViewById(R.id.title)).setText("SpeedVideo CUCC");
            } catch (Exception e) {
            }
        }
        if (Config.enableQuic) {
            try {
                TextView textView = (TextView) this.layout.findViewById(R.id.title);
                String cellId = VideoTestManager.getInstance().getCellId();
                String sim = VideoTestManager.getInstance().getSim();
                // A null SIM value, or one equal to either country spelling here, falls back to
                // the cell id. The splits keep the text before the first 市 and then before the
                // first 省, so "AB省CD市" becomes "AB省CD" and then "AB". A null or empty result uses
                // the fallback title.
                if (sim == null || sim.equals("中国") || sim.toLowerCase().equals("china")) {
                    sim = cellId;
                }
                if (sim != null && !sim.equals("")) {
                    textView.setText("SpeedVideo " + sim.split("市")[0].split("省")[0]);
                } else {
                    textView.setText("SpeedVideo Operator");
                }
            } catch (Exception e) {
            }
        }
        if (Config.enableProbeX) {
            try {
                ((TextView) this.layout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }
        if (Config.enableProbe) {
            try {
                ((TextView) this.layout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }
        // Registered only after inflateLayout, so getLastState there still sees the preceding
        // state, not this one.
        videoTestEngine.addState(this);
        this.tryButton.setOnClickListener(new StartTestClickListener(this, videoTestEngine));
        this.startButton.setOnClickListener(new SelectDialogClickListener(this, videoTestEngine));
        this.backButton.setOnClickListener(new LaunchUnicomClickListener(this));
        LocationHelper.getInstance(this.context).stopUpdates();
        if (Config.enableAutoSync) {
            if (Config.enableProbeX) {
                // Interval preference, default "2", read as seconds.
                String string = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(R.string.video_test_interval_pref_key), "2");
                // Values of 2 or less are ignored. A decimal such as "3.5" is read as seconds with
                // a fraction.
                if (isNumeric(string) && Double.parseDouble(string) > 2) {
                    testIntervalMs = (int) (Double.parseDouble(string) * 1000);
                }
            }
            if ((Config.enableProbeX || Config.enableProbe) && (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
                String bufferSize = VideoTestManager.getInstance().getBufferSize();
                // A buffer size strictly between 2000 and 30000 is used as milliseconds unchanged,
                // so "5000" gives 5000.
                if (isNumeric(bufferSize) && Double.parseDouble(bufferSize) > 2000 && Double.parseDouble(bufferSize) < 30000) {
                    testIntervalMs = (int) Double.parseDouble(bufferSize);
                }
            }
            testIntervalMs = 500;
            // Message 2 uses up one remaining test and, if any are left, clicks tryButton to chain
            // the next run.
            this.handler.sendEmptyMessageDelayed(2, (long) testIntervalMs);
        }
        if (!Config.enableAutoSync) {
            // Manual runs use up a test here, while automatic runs do it in message 2.
            VideoTestManager.getInstance().decrementRemainingTests();
        }
        // Runs after inflateLayout, so in secure mode it overrides the VISIBLE that inflateLayout
        // sets when VMOS is at least 1.0.
        if (Config.useSecure) {
            // Invisible, so the button keeps its space in the layout.
            this.shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call starts a new GradeUploadThread, so the upload runs off the handler's thread and
     * repeated calls start separate uploads.
     */
    void sendGrade(POGrade pOGrade) {
        new GradeUploadThread(this, "sendThread", pOGrade).start();
    }

    /**
     * Matches only unsigned digits with an optional fractional part. "12" and "3.5" pass, while
     * "-1", ".5", "3." and "" fail. The argument must not be null.
     */
    private boolean isNumeric(String str) {
        return Pattern.compile("^\\d+(\\.\\d+)?$").matcher(str).matches();
    }

    /**
     * Walks the whole state history and returns its final element, or null when the engine has no
     * states.
     */
    private VideoTestState getLastState(VideoTestEngine videoTestEngine) {
        VideoTestState videoTestState = null;
        Iterator<VideoTestState> it = videoTestEngine.getStateIterator();
        while (it.hasNext()) {
            videoTestState = it.next();
        }
        return videoTestState;
    }

    /**
     * Builds the play queue from the case file named by the CASE_NAME preference, which defaults
     * to a sample file in the URL folder, after dropping empty lines. The parsed list is added
     * once per test-count setting: "3" queues three copies, while "0" or a negative count still
     * queues one. The count must be an integer string. Nothing is queued when parsing returns
     * null.
     */
    final void loadCases() {
        ArrayList<String> lines = CaseFileReader.removeEmptyStrings(CaseListParser.readCaseList(PreferenceManager.getDefaultSharedPreferences(this.stateContext.getFragment().getActivity()).getString("CASE_NAME", CasePaths.videoUrlDir + "youku_sample.txt")));
        ArrayList<ProfileVideoInfo> arrayList = new ArrayList<>();
        if (UrlListParser.parseLines(lines) != null) {
            arrayList.addAll(UrlListParser.parseLines(lines));
            int parseInt = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(R.string.video_test_count_pref_key), "1"));
            for (int i = 1; i < parseInt; i++) {
                arrayList.addAll(UrlListParser.parseLines(lines));
            }
            VideoTestManager.getInstance().setVideoQueue(arrayList);
        }
    }

    /**
     * Queues the URLs held in the manager's output-file string when the country is set and is
     * neither "v" nor "s". The string is split on commas, so "a,b" gives two lines, and a null or
     * empty string gives none. A positive numeric signal-strength value replaces the test-count
     * preference as the copy count, so "4" queues four copies.
     */
    final void loadTestUrls() {
        String country = VideoTestManager.getInstance().getCountry();
        if (country != null && !country.equals("v") && !country.equals("s")) {
            String outputFile = VideoTestManager.getInstance().getOutputFile();
            ArrayList<String> arrayList = new ArrayList<>();
            String[] split = (outputFile == null || outputFile.equals("")) ? null : outputFile.split(",");
            if (split != null && split.length > 0) {
                for (String entry : split) {
                    arrayList.add(entry);
                }
            }
            ArrayList<ProfileVideoInfo> arrayList2 = new ArrayList<>();
            if (UrlListParser.parseLines(arrayList) != null) {
                arrayList2.addAll(UrlListParser.parseLines(arrayList));
                int parseInt = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(R.string.video_test_count_pref_key), "1"));
                String signalStrength = VideoTestManager.getInstance().getSignalStrength();
                if (signalStrength != null && UrlListParser.isNumeric(signalStrength) && Integer.parseInt(signalStrength) > 0) {
                    parseInt = Integer.parseInt(signalStrength);
                }
                for (int i = 1; i < parseInt; i++) {
                    arrayList2.addAll(UrlListParser.parseLines(arrayList));
                }
                VideoTestManager.getInstance().setVideoQueue(arrayList2);
            }
            // Runs whenever the country check passes, even when parsing returned null and no queue
            // was set.
            VideoTestManager.getInstance().init(this.context);
        }
    }

    /**
     * Returns true when the package is present. Otherwise it posts LaunchAppRunnable to the main
     * looper and returns false without waiting for it.
     */
    final boolean isUnicomAppInstalled() {
        if (PackageInstallDialog.isPackageInstalled(this.context, "com.sinovatech.unicom.ui")) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(new LaunchAppRunnable(this));
        return false;
    }

    /**
     * Clears the fragment container and fills it with the rating layout when the previous state is
     * a VideoPlayState. It then fills the text fields and poGrade from the latest play result and
     * returns the container.
     */
    public View inflateLayout(VideoTestEngine stateContext) {
        LinearLayout linearLayout = (LinearLayout) stateContext.getFragment().getView().findViewById(R.id.layoutFragment);
        VideoTestState lastState = getLastState(stateContext);
        // Only a VideoPlayState predecessor builds the buttons. Otherwise they stay null, and
        // the constructor's setOnClickListener calls then throw. An empty history makes lastState
        // null and the log line throws.
        if (!(lastState instanceof VideoPlayState)) {
            Log.i(TAG, "state transfer error, current state is " + RatingState.class.getSimpleName() + ", but last state is " + lastState.getClass().getSimpleName());
        } else {
            View inflate = ((LayoutInflater) linearLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rating, null);
            linearLayout.removeAllViews();
            linearLayout.addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.tryButton = (Button) linearLayout.findViewById(R.id.a_try);
            this.tryButton.setVisibility(View.VISIBLE);
            this.startButton = (Button) linearLayout.findViewById(R.id.back_to_start);
            this.startButton.setVisibility(View.VISIBLE);
            this.backButton = (Button) linearLayout.findViewById(R.id.a_back);
            if (VideoTestManager.getInstance().isWifiOnly()) {
                this.backButton.setVisibility(View.VISIBLE);
            } else {
                this.backButton.setVisibility(View.INVISIBLE);
            }
        }
        ((RatingBar) linearLayout.findViewById(R.id.pg_throw_speed_ratingbar)).setOnRatingChangeListener(new RatingListener(this));
        VideoInfo latestInfo = this.presenter.getLatestInfo();
        // Coordinates are copied only when present and non-empty, and they must be numeric strings
        // for parseDouble.
        if (!(latestInfo == null || latestInfo.getLatBaidu() == null || latestInfo.getLatBaidu().equals(""))) {
            this.poGrade.setLatBaidu(Double.parseDouble(latestInfo.getLatBaidu()));
        }
        if (!(latestInfo == null || latestInfo.getLonBaidu() == null || latestInfo.getLonBaidu().equals(""))) {
            this.poGrade.setLonBaidu(Double.parseDouble(latestInfo.getLonBaidu()));
        }
        if (latestInfo != null) {
            this.poGrade.setStartcreatetime_millions(latestInfo.getStartCreateTime());
            // The text fields are looked up only here, so they stay null when there is no latest
            // result.
            this.testTimeText = (TextView) linearLayout.findViewById(R.id.testTime);
            this.vmosText = (TextView) linearLayout.findViewById(R.id.vmos);
            this.expText = (TextView) linearLayout.findViewById(R.id.expTxt);
            this.testTimeText.setText("Test Time: " + formatTime(latestInfo.getStartCreateTime()));
            this.vmosText.setText("" + latestInfo.getVMOS());
            int height = latestInfo.getHeight();
            // For one website name, compared case-insensitively, the width takes the place of the
            // height in the message.
            if (latestInfo.getWebsiteName() != null && latestInfo.getWebsiteName().toLowerCase().equals("inke")) {
                height = latestInfo.getWidth();
            }
            // VMOS of 3.0 or more picks the first message. For example, 3.0 uses user_exp1 and
            // user_exp2, while 2.9 uses user_exp3 to user_exp5. In both cases the height goes
            // between the parts.
            if (latestInfo.getVMOS() >= 3.0d) {
                this.expText.setText(this.context.getString(R.string.user_exp1) + height + this.context.getString(R.string.user_exp2));
            } else {
                this.expText.setText(this.context.getString(R.string.user_exp3) + height + this.context.getString(R.string.user_exp4) + this.context.getString(R.string.user_exp5));
            }
        }
        // Taken from the activity, not from the container. It is shown and wired only for a VMOS
        // of at least 1.0; otherwise its visibility is left unchanged.
        this.shareButton = (ImageButton) stateContext.getFragment().getActivity().findViewById(R.id.image_share);
        if (latestInfo != null && latestInfo.getVMOS() >= 1.0d) {
            this.shareButton.setVisibility(View.VISIBLE);
            this.shareButton.setOnClickListener(new ShareDetailClickListener(this, stateContext));
        }
        return linearLayout;
    }

    /**
     * Formats epoch milliseconds as year/month/day hour:minute in the default time zone, using a
     * new formatter for each call.
     */
    public String formatTime(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(time));
    }

    public void onEnter() {
    }

    public void handleRequest(VideoTestEngine videoTestEngine, UiRequest uiRequest) {
        // The request code is only logged. The route depends on connectivity, auto-sync and the
        // remaining tests.
        Log.i(TAG, "RatingViewState handle, request Code = " + uiRequest.requestCode);
        if (!NetworkUtils.isNetworkConnected(this.context)) {
            videoTestEngine.setCurrentVideoTestState(new NetworkCheckState(videoTestEngine));
        } else if (Config.enableAutoSync) {
            if (VideoTestManager.getInstance().hasRemainingTests()) {
                videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine, true));
                return;
            }
            // With no tests left, auto mode sets max retries to "5" and returns to the start state
            // with the flag false.
            VideoTestManager.getInstance().setMaxRetries("5");
            videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine, false));
        } else if (VideoTestManager.getInstance().hasRemainingTests()) {
            // data must be a String or null; null falls back to "1080".
            String str = (String) uiRequest.data;
            if (str != null) {
                videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine, true, str));
                return;
            }
            videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine, true, "1080"));
        } else {
            // In manual mode with no tests left, the manager is re-initialised before the start
            // state is entered.
            VideoTestManager.getInstance().init(this.context);
            videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine, false));
        }
    }

    /**
     * This state passes no value or extra to later states.
     */
    public Serializable getStateValue() {
        return null;
    }

    public Serializable getStateExtra() {
        return null;
    }
}
