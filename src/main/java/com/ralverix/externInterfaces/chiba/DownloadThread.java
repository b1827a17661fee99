package com.ralverix.externInterfaces.chiba;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Repeats the GET on the same URL until stopDownload is called, reading and discarding each body.
 */
class DownloadThread extends Thread {
    final SpeedTestController manager;
    private boolean stopped = false;
    private String url;

    public DownloadThread(SpeedTestController manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    /**
     * Only sets the flag; the thread ends after the current read loop or request returns, which
     * can take up to the 5 s socket timeout.
     */
    public void stopDownload() {
        stopped = true;
        Log.i(SpeedTestController.TAG, "stopDl thread - " + this.getId());
    }

    public void run() {
        super.run();

        Log.i(SpeedTestController.TAG, "downloader 开启 thread-" + this.getId() + " url: " + url);

        // A new client per iteration; after an IOException the loop simply retries.
        while (!stopped) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);
            HttpRequestBase request = new HttpGet(com.norvedor.net.BackendAddress.rewrite(url));
            try {
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream in = entity.getContent();

                    BufferedReader bufr = new BufferedReader(new InputStreamReader(in));

                    // 读取并丢弃响应内容
                    String line;
                    // The stop flag is checked per line so a large body can be abandoned early.
                    while ((line = bufr.readLine()) != null && !stopped) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                request.abort();
            }
        }
    }
}
