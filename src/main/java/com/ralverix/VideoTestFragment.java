/*
 * Fragment hosting the video test. It creates a VideoTestEngine once the activity exists, and on
 * each resume it walks the engine's state history. If the latest state is a ResultViewState, it
 * sends message 0 to ResultHandler, which shows queryVmos() and draws vmosList. In IBS or PROBE
 * network modes, with playback enabled, tests remaining and a probe flag set, it then replaces the
 * engine with a fresh one and turns playback off.
 */
package com.ralverix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.ResultViewState;
import com.ralverix.uistatesImpl.StartStateController;
import com.ralverix.uistatesImpl.VideoPlayState;
import com.taldevio.Config;
import com.analytics.agent.AnalyticsAgent;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.db.DbHelper;

import java.util.Iterator;
import java.util.List;

import view.BarChartView;
import view.DialView;

public class VideoTestFragment extends Fragment {
    private static final String TAG = VideoTestFragment.class.getName();
    public BarChartView barChart = null;
    View rootView;
    private VideoTestEngine engine;
    private Handler handler = new ResultHandler(this);
    List<Float> vmosList;
    DialView dialView;
    private DbHelper<POVideo> dbHelper;

    /**
     * Takes the first POVideo row that queryForAll returns for argument 1 and converts it through
     * VideoDataForShow to read its VMOS; returns 0 when no row comes back.
     */
    final double queryVmos() {
        dbHelper = new DbHelper();
        List<POVideo> videotestList = dbHelper.queryForAll(POVideo.class, 1);
        VideoDataForShow videoDataForShow;
        double vmos = 0d;
        if (videotestList != null && videotestList.size() > 0) {
            POVideo POVideo = videotestList.get(0);
            videoDataForShow = new VideoDataForShow(POVideo);
            vmos = ((POVideo) videoDataForShow.transfer()).getVMOS();
        }

        return vmos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "VideoTestFragment onCreateView");
        // The inflated view is cached across view recreations. It is detached from any leftover
        // parent so the container can attach it again without the view already having a parent.
        if (rootView == null) {
            rootView = inflater.inflate(mlab.android.speedvideo.operator.R.layout.a_setting_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // creates the test engine for this fragment
        engine = new VideoTestEngine(this);
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "VideoTestFragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The wake lock is released only when the fragment is destroyed, not when it pauses.
        StartStateController.releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "VideoTestFragment onResume");
        AnalyticsAgent.onPageStart("VideoTestFragment");

        // engine is set in onActivityCreated, which runs before onResume in the fragment
        // lifecycle.
        Iterator<VideoTestState> it = engine.getStateIterator();
        VideoTestState state = null;
        // Stops with state holding the last entry; vmosList comes from the VideoPlayState that
        // precedes it, which is why the check runs before next().
        while (it.hasNext()) {
            // Example: with history [Prepare, Play, Result], the third pass sees state = Play and
            // copies its VMOS history before moving to Result. A Play entry in last position is
            // never read here.
            if (state instanceof VideoPlayState){
                vmosList =((VideoPlayState) state).getVmosHistory() ;
            }
            state = it.next();
        }
        if (state instanceof ResultViewState) {
            // 0 is the only message code ResultHandler acts on.
            handler.sendEmptyMessage(0);

            if (VideoTestManager.getInstance().isPlaybackEnabled() && VideoTestManager.getInstance().hasRemainingTests() && (Config.enableProbeX
                    || Config.enableProbe)){
                if (VideoTestManager.getInstance().getNetworkType().equals("IBS")
                        || VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                    // Later resumes walk the new engine's history, which starts in
                    // TestPrepareState. Turning playback off stops this branch from being taken
                    // again on later resumes.
                    this.engine = new VideoTestEngine(VideoTestFragment.this);
                    VideoTestManager.getInstance().setPlaybackEnabled(false);
                }
            }



        }
    }


    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("VideoTestFragment");
    }
}
