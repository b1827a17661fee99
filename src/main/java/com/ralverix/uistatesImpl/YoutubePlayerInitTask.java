/*
 * Runnable that, when run, opens YouTubeDialogs' install dialog using the stored
 * PreparePresenter's context.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.uistatesImpl.ytplayer.YouTubeDialogs;

class YoutubePlayerInitTask implements Runnable {
    final PreparePresenter presenter;

    YoutubePlayerInitTask(PreparePresenter preparePresenter) {
        this.presenter = preparePresenter;
    }

    public void run() {
        YouTubeDialogs.showInstallDialog(this.presenter.context);
    }
}
