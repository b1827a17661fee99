package com.norvedor.videoplayers.youtubeproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that hosts the YouTube test page.
 */
public class YTWebView extends WebView {

    public YTWebView(Context context) {
        super(context);
    }

    public YTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
