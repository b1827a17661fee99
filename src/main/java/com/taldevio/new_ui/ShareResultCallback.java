package com.taldevio.new_ui;

import android.app.Activity;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Callback of the one-click share opened from the share detail screens.
 */
class ShareResultCallback implements PlatformActionListener {
    final Activity activity;

    ShareResultCallback(Activity activity) {
        this.activity = activity;
    }
}
