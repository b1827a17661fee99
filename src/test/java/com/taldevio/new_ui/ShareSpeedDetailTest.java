package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvedor.entity.POVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mlab.android.speedvideo.operator.R;

@RunWith(RobolectricTestRunner.class)
public class ShareSpeedDetailTest {

    /** The share screen of a speed result shows its values; its share button offers the chart image to the share apps. */
    @Test
    public void shareButtonSendsTheChartImage() {
        POVideo video = new POVideo();
        video.setTestFlag(1);
        video.setUploadE2ERTT(23);
        SpeedResultDetail.latestVideo = video;
        ShareSpeedDetail share = Robolectric.buildActivity(ShareSpeedDetail.class).setup().get();
        assertEquals("23", ((TextView) share.findViewById(R.id.pingText)).getText().toString());

        share.findViewById(R.id.image_share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Screen_speed_chart_share.png"));
    }
}
