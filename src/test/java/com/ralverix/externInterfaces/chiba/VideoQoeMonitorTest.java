package com.ralverix.externInterfaces.chiba;

import static org.junit.Assert.*;

import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvedor.entity.VideoInfo;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoQoeMonitorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The per-second QoE record goes to the upload address, reached through the setting. */
    @Test
    public void stoppingSendsTheLastSecondRecordToTheBackEnd() throws Exception {
        BackendServer backend = BackendServer.start(0, BackendServer.defaultDataDir(), tmp.newFolder("kept"));
        System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
        try {
            VideoQoeMonitor monitor = VideoQoeMonitor.getInstance();
            monitor.init(RuntimeEnvironment.getApplication());
            monitor.getRecord().setCity("Shanghai");
            monitor.stop();

            File[] kept = backend.storeDir().listFiles();
            for (int i = 0; i < 100 && kept.length == 0; i++) {
                Thread.sleep(100);
                kept = backend.storeDir().listFiles();
            }
            assertTrue(kept.length >= 1);
            String stored = new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(stored, stored.contains("\"table\":\"videoinfocollection_one_sec_demo\""));
            assertTrue(stored, stored.contains("\"value\":\"Shanghai\""));
        } finally {
            TestHost.noBackend();
            backend.stop();
        }
    }

    /** The video info that the record uploads as its jsonData field is a valid JSON object. */
    @Test
    public void recordsJsonDataIsAJsonObject() throws Exception {
        VideoInfo info = new VideoInfo();
        info.setWebsiteName("youku");
        VideoQoeMonitor.getInstance().collectVideoInfo(info);

        JsonObject data = null;
        for (JsonElement field : JsonParser.parseString(VideoQoeMonitor.getInstance().getRecord().toJSON()).getAsJsonObject().getAsJsonArray("data")) {
            if (field.getAsJsonObject().get("name").getAsString().equals("jsonData")) {
                data = JsonParser.parseString(field.getAsJsonObject().get("value").getAsString()).getAsJsonObject();
            }
        }
        assertEquals("youku", data.get("websiteName").getAsString());
    }
}
