package com.ralverix.uistatesImpl;

import static org.junit.Assert.*;

import com.norvedor.entity.POGrade;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GradeUploadThreadTest {
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void reset() {
        TestHost.noBackend();
    }

    /** The user's rating is stored as a grade row, posted to the result server and then marked uploaded. */
    @Test
    public void gradeIsStoredUploadedAndMarked() throws Exception {
        BackendServer server = BackendServer.start(0, BackendServer.defaultDataDir(), store.getRoot());
        System.setProperty(BackendAddress.PROPERTY, server.hostPort());
        try {
            POGrade grade = new POGrade();
            grade.setGrade(4.0f);
            new GradeUploadThread(null, "sendThread", grade).run();

            POGrade row = new DbHelper<POGrade>().querySingleForEq(POGrade.class, "_id", grade.get_id());
            assertTrue(row.isUploaded());
            File[] kept = store.getRoot().listFiles();
            assertEquals(1, kept.length);
            assertTrue(new String(Files.readAllBytes(kept[0].toPath()), "UTF-8").contains("4.0"));
        } finally {
            server.stop();
        }
    }
}
