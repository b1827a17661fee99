/*
 * Applies the view updates that VideoPlayState requests, on the thread whose looper it was created
 * on, reading the state's fields when each message is handled. Codes 1, 2, 3 and 8 refresh the
 * vMOS dial. Code 3 also shows the final speed and the bar chart and stops speed updates. Code 5
 * feeds speed to the dial and line chart, and code 7 redraws the bars and may report to the probe.
 * Codes 0, 4 and 9 set labels or request state changes.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

import mlab.android.speedvideo.operator.R;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.ui.request.UiRequest;
import com.norvedor.d.videoconf.UrlListParser;

// the handler for handle UI update
class VideoPlayUiHandler extends Handler {

    final VideoPlayState playerState;
    DecimalFormat format = new DecimalFormat(".00");

    VideoPlayUiHandler(VideoPlayState playState) {
        this.playerState = playState;
    }

    /**
     * Rounds to two decimals through the same text form as the checks below, so 3.456 becomes
     * 3.46. Any exception, such as from a null value, gives -1.
     */
    private float toFloatValue(Double value) {
        float fValue = -1.0F;

        try {
            fValue = Float.parseFloat(String.valueOf(this.format.format(value)).replace(',', '.'));
        } catch (Exception ex) {
        }

        return fValue;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                playerState.dialHelper.sendStopMessage();
                playerState.dialHelper.sendRefreshMessage();
                playerState.videoInfo.setNetworkOperatorName(this.playerState.testController.getVideoServerAddress());
                playerState.ispText.setText(this.playerState.testController.getVideoServerAddress());
                break;
            case 1:
                // Each message 1 that arrives while the status is the buffer text starts a new
                // 30-second BufferCountdownTimer with 600 ms ticks.
                if (playerState.statusText.equals(playerState.stateManager.getFragment().getActivity().getResources().getString(R.string.buffer))) {
                    (new BufferCountdownTimer(this, 30000L, 600L)).start();
                }
                DecimalFormat df = new DecimalFormat(".00");
                // The dial is updated only when the formatted vMOS passes isNumeric.
                if (playerState.dialView != null && UrlListParser.isNumeric(String.valueOf(df.format(playerState.latestVmos)).replace(',', '.')))
                    playerState.dialView.showVmos(playerState.statusText, toFloatValue(playerState.latestVmos));
                break;
            case 2:
                if (!playerState.bufferStarted) {
                    playerState.bufferStarted = true;
                }

                 DecimalFormat df1 = new DecimalFormat(".00");
                if (playerState.dialView != null && UrlListParser.isNumeric(String.valueOf(df1.format(playerState.latestVmos)).replace(',', '.')))
                    playerState.dialView.showVmos(playerState.statusText, toFloatValue(playerState.latestVmos));
                break;
            case 3:
                DecimalFormat df2 = new DecimalFormat(".00");
                if (playerState.dialView != null && UrlListParser.isNumeric(String.valueOf(df2.format(playerState.latestVmos)).replace(',', '.')))
                    playerState.dialView.showVmos(playerState.statusText, toFloatValue(playerState.latestVmos));
                playerState.dialHelper.sendPingMessage(playerState.finalSpeed);
                playerState.bufferStarted = false;
                // Clearing testRunning makes every later message 5 do nothing.
                playerState.testRunning = false;
                playerState.vmosBarChart.drawChart(playerState.vmosHistory);
                break;
            case 4:
                playerState.stateManager.requestStateChange(new UiRequest(2), playerState);
                break;
            case 5:
                if (playerState.testRunning) {
                    playerState.dialHelper.sendVmosMessage(playerState.currentSpeed);
                    // Counts 0, 10, 20 and so on are plotted, so the first speed and every tenth
                    // one after it reach the line chart.
                    if (this.playerState.chartTickCount % 10 == 0) {
                        if (playerState.lineChart != null) {
                            playerState.chartManager.appendValue(playerState.currentSpeed);
                            playerState.lineChart.invalidate();
                        }
                    }

                    playerState.chartTickCount++;
                }

                break;
            case 7:
                if (Config.enableProbe || Config.enableProbeX) {
                    if (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                        playerState.peekSendCount++;
                        // In IBS or PROBE network types, only every second message 7 reports
                        // videoInfo with the peak speed. The peak is then reset, so the next
                        // report covers a fresh window.
                        if (playerState.peekSendCount == 2) {
                            playerState.peekSendCount = 0;
                            playerState.videoInfo.setPeekDlSpeed(playerState.peakSpeed);
                            playerState.peakSpeed = 0.0;
                            VideoTestManager.getInstance().setCurrentInfo(playerState.videoInfo);
                            VideoTestManager.getInstance().dispatchAction(0);
                        }
                    }
                }
                playerState.vmosBarChart.drawChart(playerState.vmosHistory);
                break;
            case 8:
                DecimalFormat df3 = new DecimalFormat(".00");
                if (playerState.dialView != null && UrlListParser.isNumeric(String.valueOf(df3.format(playerState.latestVmos)).replace(',', '.')))
                    playerState.dialView.showVmos(playerState.stateManager.getFragment().getString(R.string.videostate_reach_2_second), toFloatValue(playerState.latestVmos));

                // Brings back the regular status text after the fixed text has shown for 200 ms.
                playerState.uiHandler.sendEmptyMessageDelayed(1, 200L);
                break;
            case 9:
                playerState.stateManager.requestStateChange(new UiRequest(3), playerState);
        }

        super.handleMessage(msg);
    }
}
