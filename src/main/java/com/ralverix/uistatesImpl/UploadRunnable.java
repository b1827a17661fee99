/*
 * Uploads one test file to the speed-test server named in the controller's VideoInfo, using its
 * own HTTP client with 10 s connect and read timeouts. A shutdown of that client is posted to
 * uiHandler 10 s after start. Upload errors are printed and otherwise ignored.
 */
package com.ralverix.uistatesImpl;

import java.io.File;

import com.norvedor.network.HttpFileUploader;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class UploadRunnable implements Runnable {
    final SpeedTestController controller;
    final String filePath;

    UploadRunnable(SpeedTestController sController, String str) {
        controller = sController;
        filePath = str;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        controller.uiHandler.postDelayed(new ClientShutdownRunnable(this, client), 10000);
        try {
            HttpFileUploader uploader = new HttpFileUploader();
            // videoInfo must be set by startTest before the threads start. Otherwise this line
            // throws inside the try, and the thread just ends.
            uploader.uploadFile(file, "http://" + controller.videoInfo.getUploadServerIP() +
                                      ":9098/videoServices/resources/speed/upload.php", client);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
