/*
 * Handles the single result message (what == 1) posted by the presenter after its post-play
 * lookups. It finishes the VideoInfo, shows a pass or fail toast, uploads the result and tells the
 * callback to move to the next state. Other message codes are ignored.
 */
package com.ralverix.uistatesImpl;

import static com.ralverix.uistatesImpl.VideoPlayPresenter.TAG;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

class PlayerMessageHandler extends Handler {
    final VideoPlayPresenter presenter;

    PlayerMessageHandler(VideoPlayPresenter videoPlayPresenter) {
        this.presenter = videoPlayPresenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)  {
            case 1:
                // msg.obj is the VideoInfo from startPingAfterVideoPlay.
                VideoInfo videoInfo = (VideoInfo)msg.obj;
                // VMOS is added and reported here only in ping-after-video mode.
                if(TestSettingPrefsActivity.isPingAfterVideoMode()){
                    videoInfo = videoInfo.addVMOSInfo(presenter.context);
                    presenter.reportResult(videoInfo);
                }

                // A VMOS of 1 or more counts as success; the count shown is the completed tests
                // plus one.
                if (videoInfo.getVMOS() >= 1) {
                    Toast.makeText(presenter.context,"Already Completed Tests:"+(VideoTestManager.getInstance().getCompletedTests() + 1)+": Test Success",Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(presenter.context,"Already Completed Tests:"+(VideoTestManager.getInstance().getCompletedTests() + 1)+": Test Fail",Toast.LENGTH_LONG).show();
                }

                if(TestSettingPrefsActivity.isPresentationMode() && VideoQoeMonitor.getInstance().isRunning()){
                    VideoQoeMonitor.getInstance().collectVideoInfo(videoInfo);
                    VideoQoeMonitor.getInstance().stop();
                }

                // Local results are relabelled when the video server setting is on.
                if (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().equals("local")) {
                    if (TestSettingPrefsActivity.shouldUseVideoServer()) {
                        videoInfo.setWebsiteName("OpenServer");
                    }
                }

                // Cuts long URLs to their first 500 characters, so a 720-character URL keeps
                // characters 0 to 499.
                if (videoInfo != null && videoInfo.getOriginalUrl() != null && videoInfo.getOriginalUrl().length() > 500) {
                    videoInfo.setOriginalUrl(videoInfo.getOriginalUrl().substring(0, 500));
                }

                presenter.sendVideoInfo(videoInfo);

                // Without a callback the test cannot advance to its next state.
                if(presenter.videoPlayerCallback != null){
                    presenter.videoPlayerCallback.onPlaybackFinished();
                }else {
                    Log.i(TAG, "videoPlayerCallback is null, cannot go to next state");
                }

                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
