/*
 * Runs one second after the download test ends and asks the engine to leave the download state
 * with a default request, which DownloadTestPresenter.handleRequest routes onward.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.ui.request.UiRequest;

class ShowResultTask implements Runnable {
    final ResultHandler handler;

    ShowResultTask(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.presenter.controller.requestStateChange(new UiRequest(), handler.presenter);
    }
}
