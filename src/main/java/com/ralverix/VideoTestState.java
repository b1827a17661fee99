/*
 * Contract for one test state: entry hook, request handling, and serializable value and extra.
 */
package com.ralverix;

import com.taldevio.ui.request.UiRequest;

import java.io.Serializable;

public interface VideoTestState {
    public void onEnter();
    public void handleRequest(VideoTestEngine engine, UiRequest command);
    public Serializable getStateValue();
    public Serializable getStateExtra();
}
