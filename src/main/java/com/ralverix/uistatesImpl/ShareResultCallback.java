package com.ralverix.uistatesImpl;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Callback of the one-click share opened from the rating result screen.
 */
class ShareResultCallback implements PlatformActionListener {
    final ResultViewState2 owner;

    ShareResultCallback(ResultViewState2 owner) {
        this.owner = owner;
    }
}
