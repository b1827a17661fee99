package com.taldevio.new_ui;

import static org.junit.Assert.*;

import android.os.Environment;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsClearConfirmListenerTest {

    /** Confirming "Clear results" in the settings removes every result row and the data directory. */
    @Test
    public void confirmRemovesRowsAndDataFiles() throws Exception {
        DbHelper<POVideo> db = new DbHelper<POVideo>();
        db.create(new POVideo());
        db.create(new POVideo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingFragment settings = new SettingFragment();
        settings.context = RuntimeEnvironment.getApplication();
        File csv = new File(settings.dataPath, "video.csv");
        csv.getParentFile().mkdirs();
        assertTrue(csv.createNewFile());

        new SettingsClearConfirmListener(settings).onClick(null, 0);

        assertEquals(0, db.queryCount(POVideo.class));
        assertFalse(new File(settings.dataPath).exists());
    }
}
