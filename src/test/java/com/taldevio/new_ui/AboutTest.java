package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import java.io.InputStream;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutLoadsAnAssetPageThatExists() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        String url = shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/mobile_oplayer_version_info"));
        InputStream page = about.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(page.read() > 0);
        page.close();
    }
}
