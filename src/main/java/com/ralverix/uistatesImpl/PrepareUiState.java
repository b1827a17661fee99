/*
 * Preparation screen state of the video test engine. The constructor sets up or reuses the test
 * layout, picks a title from Config flags, shows a preparing message through TitleHandler and
 * starts a UrlParsePresenter with itself as listener. Each listener outcome resets the dial, adds
 * this state to the host and requests a state change with a code, which handleRequest maps to the
 * next state. getStateValue returns the parse result and getStateExtra the value passed to
 * setData.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.request.UiRequest;
import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.operator.R;

import view.DialView;

public class PrepareUiState implements VideoTestState, PrepareStateListener {

    private static final String TAG = PrepareUiState.class.getName();

    private VideoTestEngine host;


    /**
     * Created during field initialization, before context and dialView are set; TitleHandler reads
     * both only when it processes a message.
     */
    private Handler handler = new TitleHandler(this);

    /**
     * data holds the value passed to setData; parseResult stays null until a parse succeeds.
     */
    private Serializable data;
    private Serializable parseResult;

    LinearLayout layout;

    DialView dialView;

    Context context;

    public PrepareUiState(VideoTestEngine host) {
        // context is taken first because TitleHandler later reads it for the preparing string.
        this.context = host.getFragment().getActivity();
        layout = (LinearLayout) prepareLayout(host);
        // The title blocks run in order and each may overwrite the last, so with several flags set
        // the later block wins (enableProbe overrides enableQuic). Any exception, such as a
        // missing title view, is swallowed and the title stays as it was.
        if(Config.enableAutoSync&&!Config.useSecure){
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo Pro");
            } catch (Exception e) {
            }
        }

        if (Config.useSecure) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo CUCC");
            } catch (Exception e) {
            }
        }

        if (Config.enableQuic) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                String cellName = VideoTestManager.getInstance().getCellId();
                String sim = VideoTestManager.getInstance().getSim();
                // With no SIM text, or text equal to the country name (the Latin spelling compared
                // case-insensitively), the cell id text is used instead.
                if (sim == null || sim.equals("中国") || sim.toLowerCase().equals("china")) {
                    sim = cellName;
                }
                if (sim != null && !sim.equals("")) {
                    // Keeps the text before the first "市" and then before the first "省": "A省B市C"
                    // gives "SpeedVideo A", and text with neither marker is used whole. Text made
                    // of only "市" splits into an empty array, and the resulting exception is
                    // swallowed.
                    String[] head = sim.split("市");
                    String[] areas = head[0].split("省");
                    String area = areas[0];
                    title.setText("SpeedVideo " + area);
                } else {
                    title.setText("SpeedVideo Operator");
                }

            } catch (Exception e) {
            }
        }

        if (Config.enableProbeX) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo for Probe");

            } catch (Exception e) {
            }
        }

        if (Config.enableProbe) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }

        dialView = (DialView) layout.findViewById(R.id.dialView);
        // Clearing the click listener leaves the dial with no tap handler during preparation.
        dialView.setOnClickListener(null);
        // Message 0 makes TitleHandler show the preparing text; it is sent only after dialView is
        // assigned, since the handler dereferences it.
        handler.sendEmptyMessage(0);
        // host is set before the presenter starts, because every listener callback below uses it.
        this.host = host;

        // The presenter receives this object as its PrepareStateListener.
        new UrlParsePresenter(host, this).start();

        if (Config.enableCache) {
            dialView.animateViewHeight(host.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void handleRequest(VideoTestEngine host, UiRequest request) {
        Log.i(TAG, "UrlParseState handle, request Code = " + request.requestCode);
        if (request.requestCode == 6) {
            host.setCurrentVideoTestState(new TestPrepareUiState(host));
        } else if (request.requestCode == 5) {
            host.setCurrentVideoTestState(new NetworkCheckState(host));
        } else if (request.requestCode == 2) {
            if (TestSettingPrefsActivity.isPingAfterVideoMode()) {
                host.setCurrentVideoTestState(new VideoPlayState(host));
            } else {
                host.setCurrentVideoTestState(new PingState(host));
            }
        }
    }

    @Override
    public void onUrlParseSuccess(ProfileVideoInfo videoInfo, String videoUrl, IPInfo ipInfo) {
        Log.i(TAG, "UrlParseSuccess Profile:" + videoInfo);
        dialView.resetPreparation();
        // parseResult points at the object before its fields are filled; all three are set before
        // the state change is requested.
        UrlParseResult result = new UrlParseResult();
        parseResult = result;
        result.setProfile(videoInfo);
        result.setUrl(videoUrl);
        result.setIpInfo(ipInfo);
        host.addState(this);
        // Code 2 matches the handleRequest branch that picks the video or ping state.
        host.requestStateChange(new UiRequest(2), this);

    }

    @Override
    public void setData(Serializable data) {
        this.data = data;
    }

    @Override
    public Serializable getStateValue() {
        return this.parseResult;
    }

    @Override
    public Serializable getStateExtra() {
        return this.data;
    }

    @Override
    public void onFallbackRequested() {
        host.addState(this);
        dialView.resetPreparation();
        // Code 6 matches the handleRequest branch for TestPrepareUiState.
        host.requestStateChange(new UiRequest(6), this);
    }

    @Override
    public void onCancelRequested() {
        // Code 5 matches the NetworkCheckState branch; here the dial reset runs before addState,
        // the reverse of onFallbackRequested.
        dialView.resetPreparation();
        host.addState(this);
        host.requestStateChange(new UiRequest(5), this);
    }

    /**
     * Finds the most recent state by walking the host's iterator to its last element (null when
     * there is none). Unless that is StartStateController, the container is cleared and filled
     * with a new a_testprepare view; otherwise the start screen's views stay, the picture is shown
     * and the restart button hidden. Either way the container is returned, and the constructor
     * searches it for the title and dial.
     */
    public View prepareLayout(VideoTestEngine engine) {
        LinearLayout fragmentContainer = (LinearLayout) engine.getFragment().getActivity().findViewById(R.id.layoutFragment);

        Iterator<VideoTestState> iterator = engine.getStateIterator();
        VideoTestState prevState = null;
        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            prevState = state;
        }

        // Coming from the start screen the current layout is reused
        if (!(prevState instanceof StartStateController)) {
            // Inflated with no parent, so its size comes from the MATCH_PARENT params passed to
            // addView.
            View fragment = ((LayoutInflater) fragmentContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_testprepare, null);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            fragmentContainer.removeAllViews();
            fragmentContainer.addView(fragment, layoutParams1);
        } else {
            ImageView vmos = (ImageView) fragmentContainer.findViewById(R.id.vmos_pic);
            vmos.setVisibility(View.VISIBLE);
            Button restart = (Button) fragmentContainer.findViewById(R.id.a_restart);
            restart.setVisibility(View.GONE);
        }
        return fragmentContainer;
    }
}
