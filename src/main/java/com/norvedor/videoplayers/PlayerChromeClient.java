/*
 * Chrome client for the player's WebView that copies every page console message, with its line and
 * source, to the file log, and answers JavaScript alerts itself.
 */
package com.norvedor.videoplayers;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvedor.filelog.Logger;

class PlayerChromeClient extends WebChromeClient {

    final YouTubeVideoPlayer2 player;

    PlayerChromeClient(YouTubeVideoPlayer2 player) {
        this.player = player;
    }

    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger.getInstance().log(YouTubeVideoPlayer2.TAG, "console: " + message.message() + " line:" + message.lineNumber() + " of " + message.sourceId());
        return super.onConsoleMessage(message);
    }

    /**
     * Confirms the result at once, so alert dialogs are suppressed without blocking the page.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i(YouTubeVideoPlayer2.TAG, "console: onJsAlert: " + message);
        result.confirm();
        // Returning true tells WebView the alert was handled, so it shows no dialog of its own.
        return true;
    }

}
