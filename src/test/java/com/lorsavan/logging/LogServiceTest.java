package com.lorsavan.logging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import backend.BackendServer;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
    private BackendServer backend;

    @After
    public void stop() {
        TestHost.noBackend();
        backend.stop();
    }

    /** The settings row "Upload log": the data dir is zipped, reaches the stand-in, and the row's handler hears 4. */
    @Test
    public void uploadLogZipsTheDataDirToTheBackEnd() throws Exception {
        File store = Files.createTempDirectory("logs-store").toFile();
        backend = BackendServer.start(0, BackendServer.defaultDataDir(), store);
        System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File data = new File(FileLogger.getInstance().logDir + "/revealer/data");
        data.mkdirs();
        FileWriter w = new FileWriter(new File(data, "video.csv"));
        w.write("vmos,3.5\n");
        w.close();
        final List<Integer> heard = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        };

        LogService.start(RuntimeEnvironment.getApplication(), handler);

        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[4]", heard.toString());
        File[] kept = store.listFiles();
        assertEquals(1, kept.length);
        ZipInputStream zip = new ZipInputStream(Files.newInputStream(kept[0].toPath()));
        ZipEntry entry = zip.getNextEntry();
        zip.close();
        assertTrue(entry.getName(), entry.getName().endsWith("video.csv"));
        assertEquals("the local zip is deleted", 0, new File(FileLogger.getInstance().logDir + "/revealer")
                .listFiles((d, n) -> n.endsWith(".zip")).length);
    }
}
