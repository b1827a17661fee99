package com.lorsavan.dataanalyze.export;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;
import au.com.bytecode.opencsv.CSVReader;
import com.lorsavan.dataanalyze.process.DataUploader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CsvExporterTest {

    @Test
    public void uploadedRecordIsExportedUnderDictionaryHeaders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String record = "[{\"name\":\"startCreateTime\",\"type\":\"long\",\"value\":\"1440495662881\"},"
                + "{\"name\":\"websiteName\",\"type\":\"String\",\"value\":\"youku\"},"
                + "{\"name\":\"networktype\",\"type\":\"String\",\"value\":\"NETWORK_TYPE_LTE\"}]";
        new DataUploader().upload(record, "videoinfocollection", app);
        new DataUploader().upload(record, "videoinfocollection", app); // the same test again is kept once

        new CsvExporter(app).export();

        File csv = new File(Environment.getExternalStorageDirectory(), "revealer/data/video.csv");
        CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(csv), "GB2312"));
        List<String[]> rows = reader.readAll();
        reader.close();
        assertEquals(3, rows.size());
        String[] titles = rows.get(1);
        String[] values = rows.get(2);
        assertEquals(titles.length, values.length);
        assertEquals("Get Video File Time", titles[0]);
        assertEquals("Unique ID", titles[2]); // no dictionary row: the key itself
        int website = java.util.Arrays.asList(titles).indexOf("Website Name");
        int network = java.util.Arrays.asList(titles).indexOf("Data Network Type");
        assertEquals("youku", values[website]);
        assertEquals("4g", values[network]);
    }
}
