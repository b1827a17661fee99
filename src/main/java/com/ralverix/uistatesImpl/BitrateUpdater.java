/*
 * Updates a VideoPlayState's bitrate and resolution labels. It is posted onto that state's UI
 * handler from onProgressUpdate, so the views are changed on the handler's thread. The bitrate is
 * truncated to whole kbps: 1534.8 becomes "1534 kbps".
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.taldevio.new_ui.TestSettingPrefsActivity;

class BitrateUpdater implements Runnable {
    final VideoPlayState owner;
    final double bitrate;
    final int height;

    BitrateUpdater(VideoPlayState state, double bitrate, int height) {
        this.owner = state;
        this.bitrate = bitrate;
        this.height = height;
    }

    @Override
    public void run() {
        owner.bitrateText.setText((int) this.bitrate + " kbps");
        // A non-positive height leaves the resolution label and the monitor record as they were.
        // The encoding goes on a second line only when it is neither null nor the text "null".
        if (height > 0) {
            String encodings = owner.videoInfo.getVideoEncoding();
            if (encodings != null && !encodings.equals("null")) {
                owner.resolutionText.setText(this.height + "P\n(" + encodings + ")");
            } else {
                owner.resolutionText.setText(this.height + "P");
            }

            if (TestSettingPrefsActivity.isPresentationMode()) {
                VideoQoeMonitor.getInstance().getRecord().setResolution(this.height);
            }
        }
    }
}
