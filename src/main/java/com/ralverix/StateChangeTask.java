package com.ralverix;

import android.util.Log;

import com.taldevio.ui.command.RequestCommand;

class StateChangeTask implements Runnable {
    final RequestCommand command;
    final VideoTestEngine engine;

    StateChangeTask(VideoTestEngine engine, RequestCommand command) {
        this.engine = engine;
        this.command = command;
    }

    @Override
    public void run() {
        // Skips the transition when the fragment is no longer in the state these checks require,
        // because the command runs later than it was posted.
        if (!engine.fragment.j() || engine.fragment.k()) {
            Log.i(VideoTestEngine.TAG, "videoTestFragment is detached, will not change test state");
            return;
        }
        engine.currentState.handleRequest(engine, command);
    }
}
