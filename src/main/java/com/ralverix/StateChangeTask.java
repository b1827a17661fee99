/*
 * Deferred runnable that passes a UI request to whichever state the engine holds when it runs. It
 * does nothing if the engine's fragment is no longer added or is detached.
 */
package com.ralverix;

import android.util.Log;

import com.taldevio.ui.request.UiRequest;

class StateChangeTask implements Runnable {
    final UiRequest command;
    final VideoTestEngine engine;

    StateChangeTask(VideoTestEngine engine, UiRequest command) {
        this.engine = engine;
        this.command = command;
    }

    @Override
    public void run() {
        if (!engine.fragment.isAdded() || engine.fragment.isDetached()) {
            Log.i(VideoTestEngine.TAG, "videoTestFragment is detached, will not change test state");
            return;
        }
        engine.currentState.handleRequest(engine, command);
    }
}
