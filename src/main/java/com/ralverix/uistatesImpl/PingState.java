/*
 * Shows the ping stage of a video test and chooses the next stage. The constructor swaps in the
 * ping layout, sets the title from the Config flags and resets the result panel. It then posts
 * message 3 to draw the dial at zero and starts the PingPresenter and an 8-second
 * PingProgressTimer. On a successful report, PingStateHandler fills the dial and panel, then 500
 * ms later records this state and requests a change; a failure requests code 5 instead.
 * handleRequest turns code 5 into NetworkCheckState and any other code into the download stage or
 * the video-play stage.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.taldevio.ui.request.UiRequest;
import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.norvedor.network.DnsAndPingInfo;
import net.alnonex.TracerouteResult;

import java.io.Serializable;

import mlab.android.speedvideo.operator.R;

import view.DialView;
import view.ResultPanelView;

public class PingState implements VideoTestState, PingListener {
    private static final String TAG = PingState.class.getName();
    /**
     * Text drawn under the dial. It stays non-null because the constructor replaces a null host
     * with an empty string.
     */
    String videoServerHost = "";
    Context context;
    public ResultPanelView pingView = null;
    Handler handler = new PingStateHandler(this);
    /**
     * Dial progress from 0 to 100. PingProgressTimer raises it in steps of 2, and handler message
     * 0 sets it to 100.
     */
    int progress;
    VideoTestEngine stateManager;
    DialView dialView;
    private Serializable traceResult;
    private Serializable speedResult;
    /**
     * The DnsAndPingInfo from the last successful report. getStateValue returns it to later
     * states, and handler message 2 reads it.
     */
    Serializable pingInfo;
    private LinearLayout layout;

    public PingState(VideoTestEngine stateManager) {
        this.context = stateManager.getFragment().getActivity();
        layout = (LinearLayout) attachLayout(stateManager);

        // Follows the same title rules as NetworkCheckState: each matching branch overwrites the
        // title, so the last matching flag wins, and any exception leaves the previous text.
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
        if (Config.enableQuic) {
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                String cellID = VideoTestManager.getInstance().getCellId();
                String carrier = VideoTestManager.getInstance().getSim();
                // For example, a carrier of "AB省CD市" becomes "AB". A carrier of 中国 or china falls
                // back to the cell ID, and a null or empty value gives the fixed operator title.
                if (carrier == null || carrier.equals("中国") || carrier.toLowerCase().equals("china")) {
                    carrier = cellID;
                }
                if (carrier == null || carrier.equals("")) {
                    textViewTitle.setText("SpeedVideo Operator");
                } else {
                    textViewTitle.setText("SpeedVideo " + carrier.split("市")[0].split("省")[0]);
                }
            } catch (Exception e) {
            }
        }
        if (Config.enableProbeX) {
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                textViewTitle.setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }
        if (Config.enableProbe) {
            try {
                TextView textViewTitle = (TextView) layout.findViewById(R.id.title);
                textViewTitle.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }

        this.stateManager = stateManager;
        dialView = (DialView) layout.findViewById(R.id.dialView);
        pingView = new ResultPanelView(stateManager.getFragment().getActivity().getWindow().peekDecorView());
        if(Config.enableCache){
            dialView.animateViewHeight(stateManager.getFragment().getActivity().getWindow().peekDecorView(),2);
        }
        pingView.sendDialMessage(dialView);
        pingView.sendResetMessage();

        PingPresenter pingPresenter = new PingPresenter(stateManager, this);
        videoServerHost = pingPresenter.getVideoServerHost();

        if (videoServerHost == null) {
            videoServerHost = "";
        }
        handler.sendEmptyMessage(3);

        // startPing also starts the 30-second timeout, so this state hears back through
        // onPingResult or onPingFailed even when the ping never answers.
        pingPresenter.startPing();
        progress = 0;
        new PingProgressTimer(this, 8000, 80).start();
    }

    /**
     * Replaces the fragment container's children with the ping view and hides the share button.
     * When the result code is 1, the two result slots get swapped icons and the downlink and
     * uplink rate labels. Returns the container, not the inflated view.
     */
    public View attachLayout(VideoTestEngine stateManager) {
        LinearLayout layout = (LinearLayout) stateManager.getFragment().getView().findViewById(
                R.id.layoutFragment);

        LayoutInflater inflater = (LayoutInflater) layout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View newView = inflater.inflate(R.layout.a_speed_pingview, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        layout.removeAllViews();
        layout.addView(newView, lp);
        ImageButton imageButton = (ImageButton) stateManager.getFragment().getActivity().findViewById(R.id.image_share);
        imageButton.setVisibility(View.INVISIBLE);
        if (VideoTestManager.getInstance().getResultCode() == 1) {
            ImageView uploadImageView = (ImageView) stateManager.getFragment().getActivity().findViewById(R.id.vmosImg);
            ImageView downloadImageView = (ImageView) stateManager.getFragment().getActivity().findViewById(R.id.downloadImg);
            Drawable drawable_upload = MainApplication.getInstance().getResources().getDrawable(R.drawable.download_hollow);
            drawable_upload.setBounds(0, 0, drawable_upload.getMinimumWidth(), drawable_upload.getMinimumHeight());
            uploadImageView.setImageDrawable(drawable_upload);
            Drawable drawable_download = MainApplication.getInstance().getResources().getDrawable(R.drawable.upload_hollow);
            drawable_download.setBounds(0, 0, drawable_download.getMinimumWidth(), drawable_download.getMinimumHeight());
            downloadImageView.setImageDrawable(drawable_download);

            TextView uploadTextView = (TextView) stateManager.getFragment().getActivity().findViewById(R.id.vmosText);
            uploadTextView.setText("下行速率");
            TextView downloadTextView = (TextView) stateManager.getFragment().getActivity().findViewById(R.id.downloadText);
            downloadTextView.setText("上行速率");
        }
        return layout;
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void handleRequest(VideoTestEngine stateManager, UiRequest request) {
        Log.i(TAG,"PingState handle, request Code = "+ request.requestCode);
        // Code 5 comes from onPingFailed and sends the user back to wait for a network. Code 2
        // from handler message 4, or any other code, goes to the download test when the result
        // code is 1 and to video play otherwise.
        if (request != null && request.requestCode == 5) {
            stateManager.setCurrentVideoTestState(new NetworkCheckState(stateManager));
        }else {
            if (VideoTestManager.getInstance().getResultCode() == 1) {
                stateManager.setCurrentVideoTestState(new DownloadTestPresenter(stateManager));
            } else {
                stateManager.setCurrentVideoTestState(new VideoPlayState(stateManager));
            }
        }
    }

    @Override
    public void onPingResult(DnsAndPingInfo dnsAndPingInfo) {
        Log.i(TAG, "callOnPingSuccess dnsAndPingInfo：" + dnsAndPingInfo);
        // Message 0 jumps the dial to 100, which also stops the progress timer from advancing.
        // pingInfo is assigned before message 2 is queued because that message reads it, and a
        // null result from the timeout shows -1 there. Message 4 is queued with a 500 ms delay, so
        // the final readings are drawn before the state change is requested.
        handler.sendEmptyMessage(0);
        pingInfo = dnsAndPingInfo;
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessageDelayed(4, 500L);
    }

    @Override
    public void setTraceResult(TracerouteResult result) {
        traceResult = result;
    }

    @Override
    public Serializable getStateValue() {
        return pingInfo;
    }

    @Override
    public Serializable getStateExtra() {
        return speedResult;
    }

    @Override
    public void onPingFailed() {
        // The state is added to the engine before the code-5 request, just as handler message 4
        // does on success. When PingTimeoutTask calls this, it runs on that Timer's thread, not
        // the handler's.
        stateManager.addState(this);
        UiRequest request = new UiRequest(5);
        stateManager.requestStateChange(request,this);
    }

    public Serializable getTraceResult() {
        return traceResult;
    }
}
