/*
 * Shows a newly reported resolution on the VideoPlayState's label and stores it in the state's
 * videoInfo. It is posted onto the UI handler from onVideoInfoReady. In presentation mode the
 * value is also written to the monitor record.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

class ResolutionUpdater implements Runnable {
    final VideoPlayState owner;
    final int width;
    final VideoInfo info;

    ResolutionUpdater(VideoPlayState state, int width, VideoInfo info) {
        owner = state;
        this.width = width;
        this.info = info;
    }

    @Override
    public void run() {
        // The value held in width is the resolution chosen in onVideoInfoReady, so it is saved
        // with setHeight.
        owner.videoInfo.setHeight(width);

        String resolutionNames = info.getVideoEncoding();

        if (resolutionNames != null && !resolutionNames.equals("null")) {
            owner.resolutionText.setText(width + "P\n(" + resolutionNames + ")");
            // Copied only when present, so BitrateUpdater later repeats the same encoding on the
            // label.
            owner.videoInfo.setVideoEncoding(resolutionNames);
        } else {
            owner.resolutionText.setText(width + "P");
        }

        if (TestSettingPrefsActivity.isPresentationMode()) {
            VideoQoeMonitor.getInstance().getRecord().setResolution(width);
        }
    }
}
