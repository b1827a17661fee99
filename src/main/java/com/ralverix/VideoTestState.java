package com.ralverix;

import com.taldevio.ui.command.RequestCommand;

import java.io.Serializable;

/**
 * One step of the video test; the engine calls handleRequest only on the current state.
 */
public interface VideoTestState {
    public void onEnter();
    public void handleRequest(VideoTestEngine engine, RequestCommand command);
    public Serializable getStateValue();
    public Serializable getStateExtra();
}
