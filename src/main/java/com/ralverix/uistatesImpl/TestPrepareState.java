/*
 * Preparation screen state. The constructor inflates the prepare layout, sets the title from
 * config flags, starts PreparePresenter's background work and queues message 0 to show the dial's
 * preparation text. When the work finishes, the proceed() callback registers this state and
 * requests code 5 when offline or code 2 otherwise. handleRequest first queues message 1 to reset
 * the dial. It then moves to NetworkCheckState for request 5, or to a StartStateController for any
 * other request, passing true when the manager is Wi-Fi only.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.ui.request.UiRequest;
import com.norvedor.network.NetworkUtils;

import java.io.Serializable;

import mlab.android.speedvideo.operator.R;

import view.DialView;

public class TestPrepareState implements VideoTestState, StateCallback {
    private static final String TAG = TestPrepareState.class.getName();
    Context context;
    /**
     * Bound to the looper of the constructing thread; messages 0 and 1 update the dial there.
     */
    private Handler handler = new PrepareStateHandler(this);
    /**
     * Set by message 0, or earlier by the enableCache lookup. Message 1 needs it to be set.
     */
    DialView dialView;
    LinearLayout layout;
    VideoTestEngine stateContext;

    public TestPrepareState(VideoTestEngine videoTestEngine) {
        this.stateContext = videoTestEngine;
        // Inflated first because the title blocks and the dial lookup search this layout.
        this.layout = (LinearLayout) inflateLayout(this.stateContext);
        // Later title blocks overwrite earlier ones, so enableProbe takes precedence. Lookup or
        // cast failures are caught and leave the title unchanged.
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
                // A null SIM value, or either country spelling, falls back to the cell id. The
                // text is then cut before the first 市 and before the first 省.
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
        // proceed() reads this.context, so it is assigned before the preparation work starts.
        this.context = videoTestEngine.getFragment().getActivity();
        new PreparePresenter(videoTestEngine, this).startPrep();
        if (Config.enableCache) {
            this.dialView = (DialView) this.layout.findViewById(R.id.dialView);
            // With enableCache, the dial is found here so that its height can be animated against
            // the window's decor view.
            this.dialView.animateViewHeight(videoTestEngine.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }
        // Queued rather than run inline, so the dial text appears once the looper handles the
        // message.
        this.handler.sendEmptyMessage(0);
    }

    public View inflateLayout(VideoTestEngine videoTestEngine) {
        LinearLayout linearLayout = (LinearLayout) videoTestEngine.getFragment().getView().findViewById(R.id.layoutFragment);
        View inflate = ((LayoutInflater) linearLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_testprepare, (ViewGroup) null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.vmos_pic);
        // enableTlsCheck swaps the default vmos image for the MWC one.
        if (Config.enableTlsCheck) {
            imageView.setImageResource(R.drawable.vmos_mwc);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The MWC image fills the screen.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
        } else {
            imageView.setImageResource(R.drawable.vmos);
        }
        // Removing the old views first means the previous state's screen is replaced rather than
        // stacked.
        linearLayout.removeAllViews();
        linearLayout.addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    public void onEnter() {
    }

    public void handleRequest(VideoTestEngine videoTestEngine, UiRequest uiRequest) {
        // A null request also takes the start-state branch; only request code 5 goes to the
        // network check.
        if (uiRequest == null || 5 != uiRequest.requestCode) {
            this.handler.sendEmptyMessage(1);
            if (VideoTestManager.getInstance().isWifiOnly()) {
                videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine, true));
            } else {
                videoTestEngine.setCurrentVideoTestState(new StartStateController(videoTestEngine));
            }
        } else {
            this.handler.sendEmptyMessage(1);
            videoTestEngine.setCurrentVideoTestState(new NetworkCheckState(videoTestEngine));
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

    public void proceed() {
        // When offline, the state is added to the history and request 5 is raised.
        if (!NetworkUtils.isNetworkConnected(this.context)) {
            this.stateContext.addState(this);
            this.stateContext.requestStateChange(new UiRequest(5), this);
            return;
        }
        // When online, the state is added to the history before request 2 is raised.
        this.stateContext.addState(this);
        this.stateContext.requestStateChange(new UiRequest(2), this);
    }
}
