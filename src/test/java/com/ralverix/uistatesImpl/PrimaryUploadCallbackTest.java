package com.ralverix.uistatesImpl;

import static org.junit.Assert.*;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrimaryUploadCallbackTest {
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void reset() {
        TestHost.noBackend();
    }

    /** A failed result upload is sent again to the fallback address, whose success marks the record uploaded. */
    @Test
    public void failedUploadGoesToFallback() throws Exception {
        BackendServer server = BackendServer.start(0, BackendServer.defaultDataDir(), store.getRoot());
        System.setProperty(BackendAddress.PROPERTY, server.hostPort());
        try {
            VideoInfo info = new VideoInfo();
            info.setWebsiteName("youku");
            List<Object> records = new ArrayList<Object>();
            records.add(info);
            POVideo video = new POVideo();
            PrimaryUploadCallback primary = new PrimaryUploadCallback(
                    new PlayResultUploadThread(null, "sendThread", info), video, records);

            primary.log(0, null, null);

            assertTrue(video.isUploaded());
            File[] kept = store.getRoot().listFiles();
            assertEquals(1, kept.length);
        } finally {
            server.stop();
        }
    }
}
