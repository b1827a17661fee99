package com.norvedor.callback;

/**
 * 播放器打开文件之前的回调
 */
public interface PrepareCallback {
    void onPrepare();
}
