/*
 * Prepare screen state: builds or reuses the prepare layout, sets the title from configuration
 * flags, and stops location updates. It wires the restart button to RestartClickListener and
 * queues TestPrepareHandler messages: the timeout text immediately and, in auto-sync mode, an
 * automatic restart after two seconds. handleRequest turns the resulting request into a new
 * StartStateController.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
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
import com.taldevio.ui.request.UiRequest;
import com.norvedor.location.LocationHelper;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.operator.R;

import view.DialView;

public class TestPrepareUiState implements VideoTestState {
    /**
     * Set in createView when reusing an earlier prepare layout and set again in the constructor,
     * which is the assignment that counts.
     */
    Button restartButton;
    Context context;
    DialView dialView;
    private Handler handler;

    public TestPrepareUiState(VideoTestEngine engine) {
        // The handler is created first so it exists before any message is sent later in the
        // constructor.
        this.handler = new TestPrepareHandler(this);
        LinearLayout layout = (LinearLayout) this.createView(engine);
        // With auto-sync on and secure mode off one title is used; with secure mode on another
        // title is used; otherwise the layout's title stays as it is.
        if (!Config.enableAutoSync || Config.useSecure) {
            if (Config.useSecure) {
                try {
                    TextView title = (TextView) layout.findViewById(R.id.title);
                    title.setText("SpeedVideo Carrier");
                } catch (Exception e) {
                    ;
                }
            }
        } else {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo Pro");
            } catch (Exception e) {
                ;
            }
        }

        // The title blocks run in sequence, so if several flags are on, the last matching block
        // (probe, then probe-X, then QUIC) decides the final text.
        if (Config.enableQuic) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                String cellId = VideoTestManager.getInstance().getCellId();
                String simRegion = VideoTestManager.getInstance().getSim();
                // A missing SIM region, or one equal to the country name, is replaced by the cell
                // id.
                if (simRegion == null || simRegion.equals("中国") || simRegion.toLowerCase().equals("china")) {
                    simRegion = cellId;
                }

                if (simRegion != null && !simRegion.equals("")) {
                    // Keeps only the text before the first city suffix character, then before the
                    // first province suffix character.
                    simRegion = simRegion.split("市")[0].split("省")[0];
                    title.setText("SpeedVideo " + simRegion);
                } else {
                    title.setText("SpeedVideo Operator");
                }
            } catch (Exception e) {
                ;
            }
        }

        if (Config.enableProbeX) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo for Probe");
            } catch (Exception e) {
                ;
            }
        }

        if (Config.enableProbe) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
                ;
            }
        }

        this.context = layout.getContext();
        // Location updates are stopped here; UrlParsePresenter starts them again when a new parse
        // begins.
        LocationHelper.getInstance(this.context).stopUpdates();
        this.dialView = (DialView) layout.findViewById(R.id.dialView);
        this.restartButton = (Button) layout.findViewById(R.id.a_restart);
        this.restartButton.setOnClickListener(new RestartClickListener(this, engine));
        // Message 1 is processed on the next loop pass and shows the prepare-timeout text.
        this.handler.sendEmptyMessage(1);
        if (Config.enableAutoSync) {
            // In auto-sync mode the button is hidden and clicked automatically after 2000 ms by
            // message 2.
            this.handler.sendEmptyMessageDelayed(2, 2000L);
            this.restartButton.setVisibility(View.INVISIBLE);
        }

        if (Config.enableCache) {
            DialView dialView1 = (DialView) layout.findViewById(R.id.dialView);
            dialView1.animateViewHeight(engine.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }

    }

    @Override
    public void onEnter() {
    }

    @Override
    public void handleRequest(VideoTestEngine engine, UiRequest request) {
        // Code 7 comes from RestartClickListener when tests remain.
        if (request.requestCode == 7) {
            engine.setCurrentVideoTestState(new StartStateController(engine, true));
        } else {
            engine.setCurrentVideoTestState(new StartStateController(engine, false));
        }

    }

    /**
     * Walks the engine's state list to its last entry. If that entry is a PrepareUiState, its
     * layout is reused: the picture is hidden and the restart button is shown. Otherwise,
     * including an empty list, the prepare layout is inflated in place of the container's
     * children. It returns the container, not the inflated child, so the constructor's lookups
     * search the whole container.
     */
    public View createView(VideoTestEngine engine) {
        LinearLayout layoutFrag = (LinearLayout) engine.getFragment().getView().findViewById(R.id.layoutFragment);
        Iterator iter = engine.getStateIterator();
        VideoTestState lastState = null;

        VideoTestState state;
        for (; iter.hasNext(); lastState = state) {
            state = (VideoTestState) iter.next();
        }

        if (!(lastState instanceof PrepareUiState)) {
            LayoutInflater mInflater = (LayoutInflater) layoutFrag.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.a_testprepare, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutFrag.removeAllViews();
            layoutFrag.addView(layout, lp);
        } else {
            ImageView picView = (ImageView) layoutFrag.findViewById(R.id.vmos_pic);
            picView.setVisibility(View.GONE);
            this.restartButton = (Button) layoutFrag.findViewById(R.id.a_restart);
            this.restartButton.setVisibility(View.VISIBLE);
        }

        return layoutFrag;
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
