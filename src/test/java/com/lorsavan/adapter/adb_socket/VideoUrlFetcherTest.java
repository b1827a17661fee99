package com.lorsavan.adapter.adb_socket;

import static org.junit.Assert.*;

import android.os.Environment;
import java.io.File;
import java.io.FileWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlFetcherTest {

    private static void writeCsv(String codec, String id, String itags) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "revealer/VideoUrl/stimulate_mode_urls/" + codec);
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, id + ".csv"));
        writer.write("\"itag\",\"clen\",\"dur\",\"bitrate\"\n");
        for (String itag : itags.split(" ")) {
            writer.write("\"" + itag + "\",\"1024000\",\"8\",\"1000.0\"\n");
        }
        writer.close();
    }

    /** The start check (BeginTestClickListener): a YouTube case is cached only when both CSVs list every required itag. */
    @Test
    public void cachedOnlyWhenBothCsvsListEveryRequiredItag() throws Exception {
        String all = "160 133 134 135 136 137 278 242 243 244 247 248";
        writeCsv("264", "sample-1", all);
        writeCsv("vp9", "sample-1", all);
        VideoUrlFetcher fetcher = new VideoUrlFetcher();
        assertTrue(fetcher.isCached("http://video.example/youtube/watch?v=sample-1"));

        writeCsv("vp9", "sample-1", all.replace(" 248", ""));
        assertFalse(fetcher.isCached("http://video.example/youtube/watch?v=sample-1"));
    }
}
