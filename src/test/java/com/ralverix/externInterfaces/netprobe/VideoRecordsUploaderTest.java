package com.ralverix.externInterfaces.netprobe;

import static org.junit.Assert.*;

import backend.BackendServer;
import com.norvedor.entity.VideoInfo;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordsUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0, BackendServer.defaultDataDir(), tmp.newFolder("kept"));
        System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
    }

    @After
    public void stopBackend() {
        TestHost.noBackend();
        backend.stop();
    }

    @Test
    public void resultGoesToTheFixedAddressThroughTheSettingAndIsKept() throws Exception {
        VideoInfo result = new VideoInfo();
        result.setWebsiteName("youku");
        result.setVideoURL("http://v.youku.com/v_show/id_XMTI3.html");
        List<Object> records = new ArrayList<Object>();
        records.add(result);
        final List<Integer> codes = new ArrayList<Integer>();

        // the uploader's own address, https://www.records.example/..., reaches the stand-in
        new VideoRecordsUploader(records).upload(new LogCallback() {
            public void log(int code, Throwable error, Object record) {
                codes.add(code);
            }
        });

        assertEquals("[1]", codes.toString());
        File[] kept = backend.storeDir().listFiles();
        assertEquals(1, kept.length);
        String stored = new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"table\":\"videoinfocollection\""));
        assertTrue(stored, stored.contains("\"value\":\"http://v.youku.com/v_show/id_XMTI3.html\""));
    }
}
