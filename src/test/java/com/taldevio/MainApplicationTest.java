package com.taldevio;

import static org.junit.Assert.*;

import android.os.Environment;
import com.taldevio.ui.utils.MailAddressManager;
import java.io.File;
import java.io.FileWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startupTakesTheUserEmailFromTheStorageFile() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "revealer/taldevio");
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "email.txt"));
        writer.write("user@mail.example\n");
        writer.close();

        app.onCreate();

        assertEquals("user@mail.example", app.getSharedPreferences(MailAddressManager.class.getName(), 0)
                .getString("UserEmail", null));
    }
}
