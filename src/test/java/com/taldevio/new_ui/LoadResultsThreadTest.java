package com.taldevio.new_ui;

import static org.junit.Assert.*;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.taldevio.Config;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadResultsThreadTest {
    private final boolean operator = Config.enableQuic;

    @After
    public void restore() {
        Config.enableQuic = operator;
    }

    private static void store(int testFlag, String city) {
        POVideo video = new POVideo();
        video.setTestFlag(testFlag);
        video.setCity(city);
        assertEquals(1, new DbHelper<POVideo>().create(video));
    }

    @Test
    public void operatorBuildSplitsVideoTestsFromSpeedProbesNewestFirst() {
        store(0, "Jinan");
        store(1, "Qingdao");
        store(0, "Tianjin");
        ResultFragment fragment = new ResultFragment();
        fragment.context = RuntimeEnvironment.getApplication();

        Config.enableQuic = true;
        new LoadResultsThread(fragment).run();
        assertEquals(2, fragment.videoResults.size());
        assertEquals("Tianjin", fragment.videoResults.get(0).getCity());
        assertEquals(1, fragment.speedResults.size());
        assertEquals("Qingdao", fragment.speedResults.get(0).getCity());

        Config.enableQuic = false;
        new LoadResultsThread(fragment).run();
        assertEquals("other builds list every row", 3, fragment.videoResults.size());
    }
}
