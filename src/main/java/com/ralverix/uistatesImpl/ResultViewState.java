/*
 * Builds and drives the result screen shown after a video test. The constructor reuses the
 * fragment's layout, sets the title from config flags, registers itself with the engine, and wires
 * the back, try and share buttons from ResultViewPresenter's data. Under auto-sync it hides the
 * buttons and posts message 2 to ResultViewHandler after a computed delay, which repeats the test
 * while tests remain. Clicks and the handler reach handleRequest through the controller, and
 * handleRequest picks the next state.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.ui.request.UiRequest;
import com.norvedor.entity.VideoInfo;
import com.norvedor.location.LocationHelper;
import com.norvedor.network.NetworkUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.operator.R;

public class ResultViewState implements VideoTestState {
    private static final String TAG = ResultViewState.class.getName();
    /**
     * Shared delay in milliseconds for the auto-sync message. The constructor may raise it from
     * settings and then resets it to 2000, so each new instance starts from the default.
     */
    private static int timeoutMs = 2000;
    private ResultViewPresenter presenter;
    private ImageButton shareButton;
    private LinearLayout layout;
    private Handler handler = new ResultViewHandler(this);

    /**
     * Package-visible so that the handler and click listeners can reach them. Both are assigned
     * only in createView, and only when the previous state was a VideoPlayState.
     */
    Button try720Button;
    Button backButton;
    VideoTestEngine controller;
    Context context;

    public ResultViewState(VideoTestEngine controller) {
        super();
        this.controller = controller;
        presenter = new ResultViewPresenter(controller);
        context = controller.getFragment().getActivity();
        // createView needs presenter to be set already, because it calls getLatestVideoInfo.
        layout = (LinearLayout) createView(controller);
        /* update title */
        if (Config.enableAutoSync && !Config.useSecure) {
            try {
                TextView titleView = (TextView) layout.findViewById(R.id.title);
                titleView.setText("SpeedVideo Pro");
            } catch (Exception e) {
            }
        } else if (Config.useSecure) {
            try {
                TextView titleView = (TextView) layout.findViewById(R.id.title);
                titleView.setText("SpeedVideo CUCC");
            } catch (Exception e) {
            }
        }

        if (Config.enableQuic) {
            try {
                TextView titleView = (TextView) layout.findViewById(R.id.title);
                String cellId = VideoTestManager.getInstance().getCellId();
                String sim = VideoTestManager.getInstance().getSim();
                // A null SIM text, or the country name alone, is replaced by the cell id; an empty
                // result uses the generic operator title.
                if (sim == null
                        || sim.equals("中国")
                        || sim.toLowerCase().equals("china")) {
                    sim = cellId;
                }
                if (sim == null || sim.equals("")) {
                    titleView.setText("SpeedVideo Operator");
                } else {
                    // Keeps the text before the first city character, then the text before the
                    // first province character, so "X省Y市" becomes "X".
                    String splitStr = sim.split("市")[0];
                    String province = splitStr.split("省")[0];
                    titleView.setText("SpeedVideo " + province);
                }
            } catch (Exception e) {
            }
        }


        if (Config.enableProbeX) {
            try {
                TextView titleView = (TextView) layout.findViewById(R.id.title);
                titleView.setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }

        if (Config.enableProbe) {
            try {
                TextView titleView = (TextView) layout.findViewById(R.id.title);
                titleView.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }

        // Adds this state to the engine history; the presenter's scans still find the earlier
        // VideoPlayState because they keep the last match of that type.
        controller.addState(this);
        backButton.setOnClickListener(new TestAgainClickListener(this, controller));
        setupTryButton();

        LocationHelper.getInstance(context).stopUpdates();

        // Auto-sync hides both buttons because the handler message, not a user click, drives the
        // repeat.
        if (Config.enableAutoSync) {
            /* disable back button and try button */
            backButton.setVisibility(View.INVISIBLE);
            try720Button.setVisibility(View.INVISIBLE);
            if (Config.enableProbeX) {
                //Get interval and reset the interval;
                SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(context);
                String interval = sharedPref.getString(context.getString(R.string.video_test_interval_pref_key), "2");

                // With ProbeX, a stored interval above 2 seconds becomes the delay; for example
                // "5" gives 5000 ms. A value of 2 or less, or a non-integer, keeps 2000.
                if (isNumeric(interval) && Integer.parseInt(interval) > 2) {
                    ResultViewState.timeoutMs = Integer.parseInt(interval) * 1000;
                }
            }

            // In probe modes on IBS or PROBE networks, a buffer size strictly between 2000 and
            // 30000 is used directly as milliseconds and overrides the interval; for example
            // "5000" gives 5000.
            if ((Config.enableProbeX || Config.enableProbe) &&
                    (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager
                            .getInstance().getNetworkType().equals("PROBE"))) {
                String bufferSize = VideoTestManager.getInstance().getBufferSize();
                if (isNumeric(bufferSize) && Integer.parseInt(bufferSize) > 2000 && Integer.parseInt(bufferSize) < 30000) {
                    ResultViewState.timeoutMs = Integer.parseInt(bufferSize);
                }
            }

            handler.sendEmptyMessageDelayed(2, ResultViewState.timeoutMs);
            // Reset after posting so that a raised value does not carry over to later states.
            ResultViewState.timeoutMs = 2000;
        }

        // Secure mode hides share even when createView has just shown it.
        if (Config.useSecure) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Accepts digits with an optional decimal part, and only when the text also parses as an int,
     * so a decimal such as "2.5" or a value too large for an int is rejected.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            try {
                Integer.parseInt(str);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the last state registered with the engine, or null when the history is empty.
     */
    private VideoTestState getLastState(VideoTestEngine controller) {
        Iterator<VideoTestState> iterator = controller.getStateIterator();
        VideoTestState desiredState = null;
        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            desiredState = state;
        }
        return desiredState;
    }

    /**
     * Maps the recommendation to the try button: "uq" shows a 720P button, "1440" shows a 2K
     * button, and null hides it. Each button requests a restart at that resolution.
     */
    private void setupTryButton() {
        String bestResolution = presenter.getRecommendedResolution();
        if (bestResolution != null && bestResolution.equals("uq")) {
            try720Button.setText(context.getString(R.string.trytry) + " 720P");
            try720Button.setVisibility(View.VISIBLE);

            try720Button.setOnClickListener(new Resolution720ClickListener(this));
        } else if (bestResolution != null && bestResolution.equals("1440")) {
            try720Button.setText(context.getString(R.string.trytry) + " 2K");
            try720Button.setVisibility(View.VISIBLE);

            try720Button.setOnClickListener(new Resolution2KClickListener(this));
        } else {
            try720Button.setVisibility(View.GONE);
        }
    }


    /**
     * Reuses the fragment's layout container. The back and try buttons are bound only when the
     * previous state was a VideoPlayState.
     */
    public View createView(VideoTestEngine controller) {
        LinearLayout viewContainer = (LinearLayout) controller.getFragment().getView()
                .findViewById(R.id.layoutFragment);

        // This runs before the state is added to the engine, so the last state is the one that
        // handed over control.
        VideoTestState lastState = getLastState(controller);
        if (!(lastState instanceof VideoPlayState)) {
            Log.i(TAG, "state transfer error, current state is "
                    + ResultViewState.class.getSimpleName()
                    + ", but last state is " + lastState.getClass().getSimpleName());
        } else {
            backButton = (Button) viewContainer.findViewById(R.id.a_back);
            backButton.setVisibility(View.VISIBLE);
            try720Button = (Button) viewContainer.findViewById(R.id.a_try);
            try720Button.setVisibility(View.VISIBLE);
            /* Hide the reduntant view */
            ((LinearLayout) viewContainer.findViewById(R.id.videoplay_part)).setVisibility(View.GONE);
        }
        VideoInfo latestInfo = presenter.getLatestVideoInfo();
        /* First bind the listener to button */
        shareButton = (ImageButton) controller.getFragment().getActivity()
                .findViewById(R.id.image_share);
        // Share is offered only for a vMOS of at least 1.0; otherwise the button keeps the
        // visibility the layout gave it.
        if (latestInfo != null && latestInfo.getVMOS() >= 1.0) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new ShareClickListener(this, controller));
        }
        return viewContainer;
    }

    @Override
    public void onEnter() {

    }

    /**
     * Chooses the next state. With no network it goes to NetworkCheckState. Under auto-sync it
     * restarts with the remaining-tests flag and resets the retry limit to 5 on the last run.
     * Otherwise it restarts at the request's resolution text, defaulting to "1080".
     */
    @Override
    public void handleRequest(VideoTestEngine controller, UiRequest request) {
        Log.i(TAG, "ResultViewState handle, request Code = " + request.requestCode);
        if (!NetworkUtils.isNetworkConnected(context)) {
            controller.setCurrentVideoTestState(new NetworkCheckState(controller));
        } else if (Config.enableAutoSync) {
            if (VideoTestManager.getInstance().hasRemainingTests()) {
                controller.setCurrentVideoTestState(new StartStateController(controller, true));
            } else {
                //set maxretries back to 5
                VideoTestManager.getInstance().setMaxRetries("5");
                controller.setCurrentVideoTestState(new StartStateController(controller, false));
            }
        } else {
            // The data is cast to String, so every request reaching this point must carry a String
            // or null; the try buttons send "uq" or "1440", and the back button sends "1080".
            String reduceLevel = (String) request.data;
            if (reduceLevel != null) {
                controller.setCurrentVideoTestState(new StartStateController(controller,
                        true, reduceLevel));
            } else {
                controller.setCurrentVideoTestState(new StartStateController(controller,
                        true, "1080"));
            }
        }
    }

    @Override
    public Serializable getStateValue() {
        return null;
    }

    @Override
    public Serializable getStateExtra() {
        return null;
    }

}
