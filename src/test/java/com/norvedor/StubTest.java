package com.norvedor;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StubTest {

    /** The debug screen shows the extras it was started with and closes itself after 3 s. */
    @Test
    public void showsItsExtrasThenClosesItself() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stub.class)
                .putExtra("path", "/sdcard/v.mp4").putExtra("websiteName", "youku")
                .putExtra("videoSize", "1024").putExtra("videoFormat", "mp4");
        Stub stub = Robolectric.buildActivity(Stub.class, intent).setup().get();

        assertEquals(" path /sdcard/v.mp4\n websiteName youku\n videoSize 1024\n videoFormatmp4",
                ((TextView) stub.findViewById(R.id.stubTextView)).getText().toString());
        for (int i = 0; i < 100 && !stub.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(stub.isFinishing());
    }
}
