package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import mlab.android.speedvideo.operator.R;

@RunWith(RobolectricTestRunner.class)
public class ResultItemClickListenerTest {

    /** Tapping a speed-test row in the result list opens its detail screen with the row's values. */
    @Test
    public void speedRowOpensItsDetail() {
        POVideo video = new POVideo();
        video.setTestFlag(1);
        video.setDownloadDLPeakSpeed(8192.5);
        video.setUploadULPeakSpeed(2048.25);
        Intent started = tapStoredRow(video);
        assertEquals(SpeedResultDetail.class.getName(), started.getComponent().getClassName());
        SpeedResultDetail detail = Robolectric.buildActivity(SpeedResultDetail.class, started).setup().get();
        assertEquals("8192.5", ((TextView) detail.findViewById(R.id.peakDLSpeed)).getText().toString());
        assertEquals("2048.25", ((TextView) detail.findViewById(R.id.peakULSpeed)).getText().toString());
    }

    /** A video-test row opens the vMOS detail, where a URL parse failure shows as failure code 01. */
    @Test
    public void videoRowOpensVmosDetailWithFailureCode() {
        POVideo video = new POVideo();
        video.setTestFlag(0);
        video.setVideoBufferInitialFailureReasons("URL_PARSE_FAIL");
        Intent started = tapStoredRow(video);
        assertEquals(ResultDetailvMOS.class.getName(), started.getComponent().getClassName());
        ResultDetailvMOS detail = Robolectric.buildActivity(ResultDetailvMOS.class, started).setup().get();
        assertEquals("01", ((TextView) detail.findViewById(R.id.FailValue)).getText().toString());
    }

    /** Stores the row, shows it as the result list's only row, taps it and returns the activity it starts. */
    private static Intent tapStoredRow(POVideo video) {
        new DbHelper<POVideo>().create(video);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ResultFragment fragment = new ResultFragment();
        fragment.context = app;
        fragment.adapter = new VideoResultAdapter(app, Collections.singletonList(video), R.layout.a_result_item, new Handler());

        new ResultItemClickListener(fragment).onItemClick(null, null, 0, 0);

        return shadowOf(app).getNextStartedActivity();
    }
}
