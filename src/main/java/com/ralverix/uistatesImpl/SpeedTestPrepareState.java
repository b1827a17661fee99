/*
 * UI state shown while a test is being prepared. The constructor builds or reuses the prepare
 * layout, sets a title from configuration flags, stops location updates and wires the restart
 * button. It then schedules PrepareHandler messages: the timeout text at once and, with auto sync,
 * an automatic restart click after two seconds. The restart listener requests a state change,
 * which handleRequest turns into a StartStateController, flagged as a repeat run for request code
 * 7.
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

/**
 * Test preparation
 */
public class SpeedTestPrepareState implements VideoTestState {
	
	/**
	 * Taken from the layout; PrepareHandler reads it to load the timeout string.
	 */
	Context context;
	DialView dialView;

    /**
     * Created with the state, so messages 1 and 2 run on the looper of the constructing thread.
     */
    private Handler handler = new PrepareHandler(this);

    /**
     * createView may set this when it reuses a layout, but the constructor's own lookup always
     * sets it again before use.
     */
    Button restartButton;
    
    public SpeedTestPrepareState(VideoTestEngine controller) {
		LinearLayout layout = (LinearLayout) createView(controller);
        // The title checks run in order and a later match overwrites an earlier one, so the probe
        // flags take precedence; each lookup sits in a try block so a missing title view only
        // leaves the title unchanged.
        if (Config.enableAutoSync && !Config.useSecure) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Pro");
            } catch (Exception ignored) {
            }
        } else if (Config.useSecure) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Telco");

            } catch (Exception ignored) {
            }

        }

        if (Config.enableQuic) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                // The cell id is the default name; the SIM value replaces it only when present and
                // different from both fixed country strings.
                String fullName = VideoTestManager.getInstance().getCellId();
                String networkOperator = VideoTestManager.getInstance().getSim();
                if (networkOperator != null && !networkOperator.equals("中国") && !networkOperator.toLowerCase().equals("china")) {
                    fullName = networkOperator;
                }
                if (fullName != null && !fullName.equals("")) {
                    // Keeps the text before the first 市 and then before the first 省; for example
                    // "AB省CD市" becomes "AB省CD" and then "AB". A value with neither stays whole.
                    String shortName = fullName.split("市")[0].split("省")[0];
                    title.setText("SpeedVideo " + shortName);
                } else {
                    title.setText("SpeedVideo Operator");
                }
            } catch (Exception ignored) {
            }
        }

        if (Config.enableProbeX) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
            } catch (Exception ignored) {
            }
        } 

        if (Config.enableProbe) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
            } catch (Exception ignored) {
            }
        }
        
        context = layout.getContext();
		//取消本地的GPS定位锁定状态
		LocationHelper.getInstance(context).stopUpdates();
		
		dialView = (DialView) layout.findViewById(R.id.dialView);
        restartButton = (Button) layout.findViewById(R.id.a_restart);
        restartButton.setOnClickListener(new SpeedTestRestartClickListener(this, controller));
        // Handled as soon as the looper runs it, showing the timeout text on the dial.
        handler.sendEmptyMessage(1);
        // With auto sync the button is hidden so the user cannot restart; message 2 clicks it
        // after 2000 ms instead.
        if(Config.enableAutoSync) {
			handler.sendEmptyMessageDelayed(2, 2000);
			restartButton.setVisibility(View.INVISIBLE);
		}

        if (Config.enableCache) {
            DialView dialView = (DialView) layout.findViewById(R.id.dialView);
            dialView.animateViewHeight(controller.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }

	}

	/**
	 * Only the last state in the engine's history decides: after a PrepareUiState the existing
	 * layout stays, its picture is hidden and the restart button shown; otherwise the prepare
	 * layout replaces the container's contents. The container is returned in both cases.
	 */
	public View createView(VideoTestEngine controller) {
		LayoutInflater inflater;
		LinearLayout parent = (LinearLayout) controller.getFragment().getView()
				.findViewById(R.id.layoutFragment);
		VideoTestState lastState = null;
		final Iterator<VideoTestState> iterator = controller.getStateIterator();
		while (iterator.hasNext()) {
			lastState = iterator.next();
		}
		if (!(lastState instanceof PrepareUiState)) {
			inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child = inflater.inflate(R.layout.a_testprepare, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			parent.removeAllViews();
			parent.addView(child, params);
		} else {
			ImageView pmosPic = (ImageView)parent.findViewById(R.id.vmos_pic);
			pmosPic.setVisibility(View.GONE);
			restartButton = (Button) parent.findViewById(R.id.a_restart);
			restartButton.setVisibility(View.VISIBLE);
		}
		return parent;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void handleRequest(VideoTestEngine controller, UiRequest request) {
		// Code 7 comes from the restart listener while tests remain and starts a repeat run; any
		// other code starts a fresh one. The request must not be null.
		if (request.requestCode == 7)
			controller.setCurrentVideoTestState(new StartStateController(controller, true));
		else {
			controller.setCurrentVideoTestState(new StartStateController(controller, false));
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
