package com.taldevio.ui.request;

/**
 * A request passed to the current test state: a request code and an optional payload.
 */
public class UiRequest {
    public int requestCode;
    public Object data;

    public UiRequest() {
    }

    public UiRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public UiRequest(int requestCode, Object data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
