package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import mlab.android.speedvideo.operator.R;

@RunWith(RobolectricTestRunner.class)
public class DataSendMailClickListenerTest {

    /** Send on the export screen writes the stored results to video.csv and offers it to a mail app for the typed address. */
    @Test
    public void sendExportsCsvAndMailsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        POVideo video = new POVideo();
        video.setWebsiteName("youku");
        new DbHelper<POVideo>().create(video);
        DataSendActivity send = Robolectric.buildActivity(DataSendActivity.class).setup().get();
        ((TextView) send.findViewById(R.id.mailAddr)).setText("tester@mail.example");

        send.findViewById(R.id.data_mail_send_mail).performClick();

        File csv = new File(Environment.getExternalStorageDirectory(), "revealer/data/video.csv");
        assertTrue(new String(Files.readAllBytes(csv.toPath()), "GB2312").contains("youku"));
        Intent chooser = shadowOf(send).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"tester@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("file:///sdcard/revealer/data/video.csv", mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
