/*
 * Shows a waiting screen while the device has no network and leaves it once a connection appears.
 * The constructor swaps the fragment's container to the preparation layout, picks a title from the
 * Config flags and stops location updates. It then posts message 0 to show the not-connected text
 * and schedules the first check 2 seconds later. NetworkCheckHandler repeats that check every 2
 * seconds and, once connected, asks the engine for a state change. handleRequest then resets the
 * dial and moves on to a StartStateController.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.ui.request.UiRequest;
import com.norvedor.location.LocationHelper;

import mlab.android.speedvideo.operator.R;

import view.DialView;

public class NetworkCheckState implements VideoTestState {
    private VideoTestState previousState = null;
    Context context;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * state, so every message below is handled on that thread.
     */
    private Handler handler = new NetworkCheckHandler(this);
    VideoTestEngine stateManager;
    LinearLayout layout;
    DialView dialView;

    public NetworkCheckState(VideoTestEngine stateManager) {
        this.context = stateManager.getFragment().getActivity();
        this.stateManager = stateManager;
        // Captured in the constructor so handleRequest can tell whether the test came from
        // TestPrepareState.
        previousState = stateManager.getCurrentState();
        layout = (LinearLayout) attachLayout(stateManager);
        // The title branches all write the same TextView, so a later matching flag overrides an
        // earlier one. Exceptions, such as a missing title view, are swallowed and leave the
        // previous text.
        if (Config.enableAutoSync && !Config.useSecure) {
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                textViewTitle.setText("SpeedVideo Pro");
            } catch (Exception e) {
            }
        } else if (Config.useSecure) {
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                textViewTitle.setText("SpeedVideo CUCC");
            } catch (Exception e) {
            }
        }
        if(Config.enableQuic){
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                String cellID = VideoTestManager.getInstance().getCellId();
                String carrier = VideoTestManager.getInstance().getSim();
                // A null carrier, or one equal to 中国 or to china in any case, is replaced by the
                // cell ID. A null or empty result gives the fixed operator title. Otherwise the
                // text before the first 市 and then before the first 省 is kept, so "AB省CD市" becomes
                // "AB".
                if(carrier==null||carrier.equals("中国")||carrier.toLowerCase().equals("china")){
                    carrier = cellID;
                }
                if(carrier==null||carrier.equals("")){
                    textViewTitle.setText("SpeedVideo Operator");
                }else{
                    textViewTitle.setText("SpeedVideo " + carrier.split("市")[0].split("省")[0]);
                }
            }catch (Exception e){
            }
        }

        if (Config.enableProbeX) {
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                textViewTitle.setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }
        if(Config.enableProbe){
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                textViewTitle.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }
        if (Config.enableCache) {
            dialView = (DialView) layout.findViewById(R.id.dialView);
            dialView.animateViewHeight(stateManager.getFragment().getActivity().getWindow().peekDecorView(),1);
        }

        LocationHelper.getInstance(context).stopUpdates();

        handler.sendEmptyMessage(0);
        scheduleNetworkCheck();
    }

    final void scheduleNetworkCheck() {
        // Each failed connectivity check calls this again, so the result is a 2-second poll with
        // no upper limit.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Replaces every child of the fragment's layoutFragment container with the inflated
     * preparation view. It stores the container in layout and returns the container rather than
     * the new view, so the title and dial lookups search inside it.
     */
    public View attachLayout(VideoTestEngine stateManager) {
        layout = (LinearLayout) stateManager.getFragment().getView().findViewById(
                R.id.layoutFragment);

        LayoutInflater inflater = (LayoutInflater) layout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View newView = inflater.inflate(R.layout.a_testprepare, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        layout.removeAllViews();
        layout.addView(newView, lp);

        return layout;
    }

    @Override
    public void onEnter() {
        return;
    }

    @Override
    public void handleRequest(VideoTestEngine stateManager, UiRequest request) {
        handler.sendEmptyMessage(2);
        if (Config.enableAutoSync) {
            // With auto sync on, the flag-true StartStateController is used only when tests remain
            // and the previous state was not TestPrepareState. Every other case uses the plain
            // constructor.
            if(!(previousState instanceof TestPrepareState)&& VideoTestManager.getInstance().hasRemainingTests()){
                stateManager.setCurrentVideoTestState(new StartStateController(stateManager,true));
            }else{
                stateManager.setCurrentVideoTestState(new StartStateController(stateManager));
            }
        } else {
            stateManager.setCurrentVideoTestState(new StartStateController(stateManager));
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
