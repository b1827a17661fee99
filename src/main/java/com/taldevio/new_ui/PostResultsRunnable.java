/*
 * Runs through the fragment's handler after LoadResultsThread has filled the lists, and installs a
 * new VideoResultAdapter on the result list. VideoTestManager's result code picks the list shown
 * first: 0 shows videoResults with the layout's own headers, and any other code shows speedResults
 * and relabels the radios and column headers for speed data.
 */
package com.taldevio.new_ui;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

import mlab.android.speedvideo.operator.R;

class PostResultsRunnable implements Runnable {

   final LoadResultsThread loadThread ;
    PostResultsRunnable(LoadResultsThread loadResultsThread){
        this.loadThread=loadResultsThread;
    }

    @Override
    public void run() {
        if (VideoTestManager.getInstance().getResultCode() == 0) {
            loadThread.fragment.adapter = new VideoResultAdapter(loadThread.fragment.context, loadThread.fragment.videoResults,
                    R.layout.a_result_item, loadThread.fragment.handler);
        } else {
            loadThread.fragment.adapter = new VideoResultAdapter(loadThread.fragment.context, loadThread.fragment.speedResults,
                    R.layout.a_result_item, loadThread.fragment.handler);
            // The radio labels are swapped so that the first radio, which ResultTypeListener
            // treats as the primary list, reads Speed when speed results come first.
            if (loadThread.fragment.videoRadio != null) {
                loadThread.fragment.videoRadio.setText("Speed");
            }
            if (loadThread.fragment.speedRadio != null) {
                loadThread.fragment.speedRadio.setText("Video");
            }
            loadThread.fragment.resolutionView.setText("RTT");
            loadThread.fragment.bitRateView.setText("MAX DL\n(kbps)");
            loadThread.fragment.vmosView.setText("MAX UL\n(kbps)");

        }
        loadThread.fragment.resultList.setAdapter(loadThread.fragment.adapter);

    }
}
