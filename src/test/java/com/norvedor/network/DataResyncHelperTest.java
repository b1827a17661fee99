package com.norvedor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The re-upload pass that DataResyncHelper starts, against a records server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DataResyncHelperTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final LinkedList<String> answers = new LinkedList<String>();

    @Before
    public void startServer() throws Exception {
        joinResyncThreads(); // a pass that an earlier test's preparation started must not answer here
        // no operator chosen (an earlier test's launcher may have chosen one): no operator step
        com.ralverix.externInterfaces.netprobe.VideoTestManager.getInstance().setNetworkOperator("");
        com.ralverix.externInterfaces.netprobe.VideoTestManager.getInstance().setRoutes(null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                while (in.read() != -1) {
                }
                requests.add(exchange.getRequestURI().getPath());
                String answer;
                synchronized (answers) {
                    answer = answers.isEmpty() ? "success" : answers.removeFirst();
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        System.setProperty(BackendAddress.PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        POVideo video = new POVideo();
        video.setStartcreatetime_millions(1700000000000L);
        new DbHelper<POVideo>().create(video);
    }

    @After
    public void stopServer() {
        TestHost.noBackend();
        server.stop(0);
    }

    private void runPass() throws InterruptedException {
        DataResyncHelper.getInstance().resyncPendingUploads();
        joinResyncThreads();
    }

    private static void joinResyncThreads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("DataReSynchronizeHelperThread")) {
                t.join(20000);
            }
        }
    }

    private boolean uploaded() {
        POVideo video = new DbHelper<POVideo>().querySingleForEq(POVideo.class, "startcreatetime_millions", 1700000000000L);
        return video.isUploaded();
    }

    @Test
    public void pendingRecordIsUploadedAndMarked() throws InterruptedException {
        runPass();
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).endsWith("/WebApiVideoRecordsUpload/upload"));
        assertTrue(uploaded());
    }

    @Test
    public void failedUploadIsRetriedThroughTheAlternateServer() throws InterruptedException {
        answers.add("fail");
        runPass();
        assertEquals(2, requests.size());
        assertTrue(uploaded());
    }
}
