/*
 * Runs the ping step for a PingListener. It looks through the engine's stored states for the
 * parsed video profile, starts a 30-second PingTimeoutThread and then a PingRunner ping.
 * PingResultListener and PingTimeoutTask both report to the listener, and the shared finished flag
 * lets whichever sets it first report while the other stays silent. pingResult and traceRoute hold
 * what the result listener gathered, so a timeout that fires after a result arrived reports that
 * result.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.PingRunner;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import net.alnonex.TracerouteResult;

public class PingPresenter {
    static final String TAG = PingPresenter.class.getName();
    Context context;
    DnsAndPingInfo pingResult;
    TracerouteResult traceRoute;
    /**
     * Overwritten with the resolved web server IPs from the ping result and then used as the
     * traceroute target.
     */
    String pingHost = "";
    PingListener listener;
    boolean finished = false;
    private VideoTestEngine stateManager;

    public PingPresenter(VideoTestEngine stateManager, PingListener listener) {
        this.stateManager = stateManager;
        this.listener = listener;
        this.context = stateManager.getFragment().getActivity();
    }

    /**
     * Walks every stored state and keeps the profile from the last matching one. A result code of
     * 1 selects the UrlParseState profile; any other code selects the PrepareUiState profile.
     */
    private String getVideoServerAddress() {
        String videoServerAddress = null;

        UrlParseResult urlResult = null;
        SpeedTestUrlParseResult speedResult = null;

        ProfileVideoInfo profileVideoInfo = null;
        Iterator<VideoTestState> iterator = stateManager.getStateIterator();
        while (iterator.hasNext()) {
            VideoTestState previousState = iterator.next();
            if (previousState instanceof PrepareUiState && VideoTestManager.getInstance().getResultCode() != 1) {
                urlResult = (UrlParseResult) previousState.getStateValue();
                profileVideoInfo = urlResult.getProfile();
            } else if (previousState instanceof UrlParseState && VideoTestManager.getInstance().getResultCode() == 1) {
                speedResult = (SpeedTestUrlParseResult) previousState.getStateValue();
                profileVideoInfo = speedResult.getProfile();
            }
        }
        // Without a matching state the result is null and startPing skips the ping, leaving only
        // the timeout to report.
        if (profileVideoInfo != null) {
            // The profile's getVideoEncoding value is what startPing uses as the ping target.
            videoServerAddress = profileVideoInfo.getVideoEncoding();
        } else {
            Log.e(TAG, "Ping Presenter - _getVideoServerAddress : profileVideoInfo is null");
        }

        return videoServerAddress;
    }

    public void startPing() {
        // The timeout starts before the address is known, so even with no address the listener
        // hears back after 30 seconds, with pingResult still null if nothing answered.
        startTimeout();
        String videoServerAddress = getVideoServerAddress();

        if (videoServerAddress != null) {
            // The result comes back through PingResultListener, which holds this presenter so it
            // can share the presenter's fields.
            new PingRunner().ping(new PingResultListener(this), videoServerAddress, 512);
        }

    }

    /**
     * Uses the same state walk as getVideoServerAddress but returns the profile's server ISP name,
     * which PingState shows on the dial. Returns null when no matching state exists.
     */
    public String getVideoServerHost() {
        UrlParseResult videoResultValue = null;
        SpeedTestUrlParseResult speedResultValue = null;
        ProfileVideoInfo profileVideoInfo = null;
        Iterator<VideoTestState> iterator = this.stateManager.getStateIterator();

        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            if (state instanceof PrepareUiState && VideoTestManager.getInstance().getResultCode() != 1) {
                videoResultValue = (UrlParseResult) state.getStateValue();
                profileVideoInfo = videoResultValue.getProfile();
            } else if (state instanceof UrlParseState && VideoTestManager.getInstance().getResultCode() == 1) {
                speedResultValue = (SpeedTestUrlParseResult) state.getStateValue();
                profileVideoInfo = speedResultValue.getProfile();
            }
        }

        if (profileVideoInfo != null) {
            return profileVideoInfo.getServerIspName();
        } else {
            Log.e(TAG, "Ping Presenter - _getVideoServerAddress : profileVideoInfo is null");
            return null;
        }
    }

    public void startTimeout() {
        PingTimeoutThread thread = new PingTimeoutThread(this);
        thread.start();
    }

}
