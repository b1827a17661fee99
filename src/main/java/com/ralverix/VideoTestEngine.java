/*
 * Holds the current video-test state and routes UI requests to it. Requests are wrapped in
 * StateChangeTask and posted to the main looper, so the state that is current at run time handles
 * them. setCurrentVideoTestState swaps the state and calls its onEnter. A separate history keeps
 * at most one state per class, and the fragment walks it on resume.
 */
package com.ralverix;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralverix.uistatesImpl.TestPrepareState;
import com.taldevio.ui.request.UiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoTestEngine {
    static final String TAG = VideoTestEngine.class.getName();

    // State pattern: states added so far, at most one per state class
    private List<VideoTestState> stateHistory = new ArrayList<VideoTestState>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    Fragment fragment;
    VideoTestState currentState;

    public VideoTestEngine(Fragment fragment) {
        this.fragment = fragment;
        // The first state is set directly, so onEnter runs only for states set later through
        // setCurrentVideoTestState.
        this.currentState = new TestPrepareState(this);
    }

    public VideoTestState getCurrentState() {
        return currentState;
    }

    public void setCurrentVideoTestState(VideoTestState state){
        Log.i(TAG, "VideoTestEngine setCurrentVideoTestState from "+currentState.getClass().getSimpleName()+" to "+state.getClass().getSimpleName());
        currentState = state;
        currentState.onEnter();
    }

    /**
     * Posting defers the request until the current main-thread work finishes, instead of handling
     * it inside the caller's stack.
     */
    public void postCommand(final UiRequest command) {
        mainHandler.post(new StateChangeTask(this, command));
    }

    /**
     * The state argument is only logged; the command is posted even when state or currentState is
     * null.
     */
    public void requestStateChange(UiRequest requestCmd, VideoTestState state){
        if (state == null || currentState == null) {
            Log.i(TAG, "VideoTestEngine requestStateChange: input format error!");
        } else {
            Log.i(TAG, "VideoTestEngine requestStateChange by "+state.getClass().getSimpleName()+" (current : "+currentState.getClass().getSimpleName()+") with requestCmd "+requestCmd);
        }
        postCommand(requestCmd);
    }

    public Iterator<VideoTestState> getStateIterator(){
        return stateHistory.iterator();
    }

    /**
     * Dropping any earlier entry of the same class keeps one instance per class, ordered by latest
     * add; for example, adding A, B, then A' leaves B, A'. Iterator.remove avoids a
     * concurrent-modification failure during the loop.
     */
    public void addState(VideoTestState videoTestState) {
        Iterator<VideoTestState> iterator = stateHistory.iterator();
        while (iterator.hasNext()) {
            VideoTestState videoTestState1 = iterator.next();
            if (videoTestState1.getClass() == videoTestState.getClass()) {
                iterator.remove();
            }
        }
        stateHistory.add(videoTestState);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
