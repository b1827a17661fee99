/*
 * A dialog button listener whose onClick ignores its arguments and does nothing.
 */
package com.taldevio.utils;

import android.content.DialogInterface;

/**
 * 对话框点击事件监听器，不做任何处理
 *
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // do nothing
    }
}
