package com.ralverix.uistatesImpl;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Callback of the one-click share opened from the rating result screen.
 */
class ShareResultCallback implements PlatformActionListener {
    final SpeedTestResultViewState owner;

    ShareResultCallback(SpeedTestResultViewState owner) {
        this.owner = owner;
    }
}
