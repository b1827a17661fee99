package com.ralvilia.commonframework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.ralvilia.commonframework.db.LogDatabaseHelper;
import com.ralvilia.commonframework.pojo.Entity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {

    /** A start command flushes the queued events; a row whose reply says "true" is deleted. */
    @Test
    public void startCommandPostsQueuedEventAndDropsItOnTrue() throws Exception {
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                received.add(body.toString("UTF-8"));
                ex.sendResponseHeaders(200, 4);
                OutputStream out = ex.getResponseBody();
                out.write("true".getBytes("UTF-8"));
                out.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Entity entity = new Entity();
            entity.setInfo("play");
            entity.setTargetURL("http://127.0.0.1:" + server.getAddress().getPort() + "/event");
            LogDatabaseHelper helper = new LogDatabaseHelper(app);
            helper.getEntityDao().create(entity);
            helper.close();

            Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && !LogUploader.loadPendingEntities(app).isEmpty(); i++) {
                Thread.sleep(100);
            }

            assertTrue(LogUploader.loadPendingEntities(app).isEmpty());
            assertEquals("[param=play]", received.toString());
        } finally {
            server.stop(0);
        }
    }
}
