/*
 * Runs one HTTP download from the given host, port and path on its own thread as network load. The
 * client has 10-second connect and read timeouts. A ClientShutdownTask posted on the owner's
 * timeoutHandler closes the client ten seconds after start, which cuts the download off at about
 * that point. Any exception from the download, including one caused by that shutdown, is only
 * printed.
 */
package com.ralverix.uistatesImpl;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.norvedor.network.VideoDownloader;

class HttpSpeedTestThread extends Thread {

    final SpeedTestRunner owner;
    private String host;
    private int port;
    private String path;

    public HttpSpeedTestThread(SpeedTestRunner owners, String serverIp, int serverPort, String path) {
        super();
        this.owner = owners;
        this.host = serverIp;
        this.port = serverPort;
        this.path = path;
    }

    @Override
    public void run() {
        HttpParams parameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(parameters, 10000);
        HttpConnectionParams.setSoTimeout(parameters, 10000);
        final DefaultHttpClient client = new DefaultHttpClient(parameters);

        // shut the client down after ten seconds to end the download
        this.owner.timeoutHandler.postDelayed(new ClientShutdownTask(this, client), 10000);
        try {
            VideoDownloader downloader = new VideoDownloader(this.host, this.path, this.port);

            downloader.downloadVideo(client);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
