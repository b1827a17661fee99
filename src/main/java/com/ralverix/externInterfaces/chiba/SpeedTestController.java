package com.ralverix.externInterfaces.chiba;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Generates download load by running a chosen number of threads that repeatedly fetch one large
 * file and discard it.
 */
public class SpeedTestController {
    final static String TAG = SpeedTestController.class.getName();

    /**
     * Fallback target, kept whenever the server config cannot be read or parsed.
     */
    private String downloadUrl = "http://speedtest-mirror.example/speedtest/random4000x4000.jpg";

    private Context context;
    private int index = 0;

    List<DownloadThread> downloaders = new ArrayList<>();

    public SpeedTestController() {
    }

    /**
     * Returns the whole body with line breaks dropped, "" for a response without an entity, or
     * null on an IOException; both timeouts are 5 s.
     */
    private String fetchContent(String serverConfigUrl) {
        String content = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpRequestBase request = new HttpGet(serverConfigUrl);
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream in = entity.getContent();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = bufr.readLine()) != null) {
                    content += line;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            content = null;
        } finally {
            // Abort releases the connection whether or not the read succeeded.
            request.abort();
        }
        return content;
    }

    private void startDownloader() {
        DownloadThread downloadThread = new DownloadThread(this, downloadUrl);
        downloadThread.start();
        downloaders.add(downloadThread);
    }

    /**
     * Iterates from the end so remove(i) does not shift the elements still to be visited.
     */
    private void stopDownloaders() {
        for (int i = downloaders.size() - 1; i >= 0; i--) {
            downloaders.get(i).stopDownload();
            downloaders.remove(i);
        }
    }

    /**
     * Takes the url attribute of the first server element and swaps its upload.php for the large
     * image name; a url that does not contain "http" falls back to the default.
     */
    final void loadServerConfig() {
        String serverUrlsStr = fetchContent("http://www.speedtest.net/api/android/config.php");
        Log.i(TAG, "serverUrl 列表：" + serverUrlsStr);
        if (serverUrlsStr == null) {
            serverUrlsStr = "";
        }
        String splitStr = "<server url=\"";
        // When the marker is absent indexOf gives -1, so startIndex is the marker length minus 1
        // and the substring is garbage or throws; the catch and the "http" check cover that.
        int startIndex = serverUrlsStr.indexOf(splitStr) + splitStr.length();
        int endIndex = serverUrlsStr.indexOf("\"", startIndex);

        try {
            downloadUrl = serverUrlsStr.substring(startIndex, endIndex);
            downloadUrl = downloadUrl.replace("upload.php", "random4000x4000.jpg");
            if (downloadUrl == null || !downloadUrl.contains("http"))
                downloadUrl = "http://speedtest-mirror.example/speedtest/random4000x4000.jpg";
        } catch (Exception e) {
            e.printStackTrace();
            downloadUrl = "http://speedtest-mirror.example/speedtest/random4000x4000.jpg";
        }

        Log.i(TAG, "serverUrl 成功设置：" + downloadUrl);
    }

    /**
     * Every level first stops all current threads, so thread counts never add up across clicks: 0,
     * 3, 20 or 40 threads. Other values change nothing.
     */
    public void setLoadLevel(int level) {
        switch (level) {
            case 0:
                stopDownloaders();
                break;
            case 1:
                stopDownloaders();

                startDownloader();
                startDownloader();
                startDownloader();

                break;
            case 2:
                stopDownloaders();

                for (int i = 0; i < 20; i++)
                    startDownloader();

                break;
            case 3:
                stopDownloaders();

                for (int i = 0; i < 40; i++)
                    startDownloader();

                break;
        }
    }

    /**
     * Downloaders started before the config thread finishes use the default URL, because each
     * thread copies the URL when it is created.
     */
    public void start(Context context) {
        this.context = context;

        new ServerConfigThread(this).start();
    }
}
