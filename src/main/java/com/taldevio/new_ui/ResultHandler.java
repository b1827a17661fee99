/*
 * Handler for ResultFragment whose handleMessage has no cases, so sent messages are ignored while
 * posted runnables still run.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final ResultFragment fragment;

    ResultHandler(ResultFragment resultFragment) {
        fragment = resultFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }
}
