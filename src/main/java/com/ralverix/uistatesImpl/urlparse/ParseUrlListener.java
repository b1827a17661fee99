/*
 * Callback that feeds URL parse results into the shared fields of UrlParsePresenter. Nothing
 * happens once owner.finished is set.
 */
package com.ralverix.uistatesImpl.urlparse;

import com.lorsavan.logging.FileLogger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

class ParseUrlListener implements ParseCallback {

        private final UrlParsePresenter owner;

        ParseUrlListener(UrlParsePresenter presenter) {
            this.owner = presenter;
        }

        @Override
        public void onParseResult(int resultCode, ProfileVideoInfo profileVideoInfo, Serializable payload) {
            if(!owner.finished){
                FileLogger.getInstance().info(UrlParsePresenter.TAG, "onParseUrlResult:" + resultCode + "realUrl:" + profileVideoInfo);
                // Code 4 takes the success path. The ready, result and payload fields are written
                // before notifyAll, so threads waiting on the presenter's monitor see them when
                // they wake.
                if (resultCode == 4) {
                    owner.ready = true;
                    FileLogger.getInstance().info(UrlParsePresenter.TAG, "onParseUrlResult：success" + profileVideoInfo);
                    owner.result = profileVideoInfo;
                    owner.payload = payload;
                    synchronized(owner) {
                        owner.notifyAll();
                    }
                } else {
                    // Only the first non-4 result starts parseWithFallback with the owner's
                    // country code. Later failures are logged once above and otherwise ignored.
                    if (!owner.resultRequested) {
                        FileLogger.getInstance().info(UrlParsePresenter.TAG, "onParseUrlResult：failed" + profileVideoInfo);
                        owner.parseWithFallback(owner.countryCode);
                    }
                }
                // Set after any handled result, including a success, so a failure arriving after a
                // success never starts the fallback.
                owner.resultRequested = true;
            }

        }
    }
