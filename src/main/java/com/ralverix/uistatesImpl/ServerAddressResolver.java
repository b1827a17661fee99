/*
 * Pipeline step that turns the parsed video URL into a server address and ISP label, written onto
 * the presenter's shared parsedServer profile. It tries the local custom case first, then the
 * configured host list, then fixed QUIC hosts, and finally a general VideoServerResolver lookup
 * keyed by country. The returned string is what UrlParseSubscriber.onNext receives.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.urlparse.VideoServerResolver;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import mlab.android.speedvideo.operator.R;

class ServerAddressResolver implements rx.functions.Func1<String, String> {
    final UrlParsePresenter presenter;

    ServerAddressResolver(UrlParsePresenter presenter) {
        this.presenter = presenter;
    }

    // Returns "1" when a video server was found, "0" when not, null without a URL.
    @Override
    public String call(String videoUrl) {
        Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据视频IP地址，获取视频源服务器地址, by videourl:" + videoUrl);
        String error = null;
        // A null URL skips every branch and returns null, which the subscriber treats as a cancel.
        if (videoUrl != null) {

            if (TestSettingPrefsActivity.shouldUseVideoServer()) {
                // The status fetch runs alongside this method and is never joined, so its note may
                // land after this step has returned.
                ObtainStatusThread statusThread = new ObtainStatusThread(this, "Thread - UrlParsePresenter - obtainStatus");
                statusThread.start();
            }

            VideoServerResolver videoServerResolver = new VideoServerResolver();
            String countryCode;
            // parsedServer and its website name must be non-null here, or this comparison throws
            // and the stream goes to onError.
            if (this.presenter.parsedServer.getWebsiteName().equals("local") && !TestSettingPrefsActivity.shouldUseVideoServer()) {
                this.presenter.parsedServer.setVideoEncoding(videoUrl);
                this.presenter.parsedServer.setServerIspName(this.presenter.context.getString(R.string.custom));
                // In the custom case the URL itself is the encoding and the ISP label comes from
                // the custom string resource.
                error = "1";
            } else {
                if (TestSettingPrefsActivity.shouldUseVideoServer()) {
                    String testHost = this.presenter.parsedServer.getTestUrl();
                    String[] hostList = VideoTestManager.getInstance().getHostList();
                    if (testHost != null && !testHost.equals("")) {
                        if (testHost.contains(":")) {
                            // Drops a port suffix before matching, e.g. "host:8080" becomes
                            // "host".
                            testHost = testHost.split(":")[0];
                        }

                        if (hostList != null && hostList.length > 0) {
                            for (int i = 0; i < hostList.length; ++i) {
                                // Entries are matched by substring and read as name=label; the
                                // first match wins and its label is the text after the first '=',
                                // e.g. "host=Label" gives "Label".
                                if (hostList[i] != null && hostList[i].contains(testHost) && hostList[i].contains("=")) {
                                    error = "1";
                                    this.presenter.parsedServer.setServerIspName(hostList[i].split("=")[1]);
                                    this.presenter.parsedServer.setVideoEncoding(videoUrl);
                                    return error;
                                }
                            }
                        }

                        // These three fixed-host checks apply only with QUIC enabled and when the
                        // operator name contains the matching region text; each sets a fixed node
                        // label.
                        if (testHost.contains("203.0.113.10") && Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                            error = "1";
                            this.presenter.parsedServer.setServerIspName("山东节点1");
                            this.presenter.parsedServer.setVideoEncoding(videoUrl);
                            return error;
                        }

                        if (testHost.contains("203.0.113.11") && Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                            error = "1";
                            this.presenter.parsedServer.setServerIspName("山东节点2");
                            this.presenter.parsedServer.setVideoEncoding(videoUrl);
                            return error;
                        }

                        if (testHost.contains("203.0.113.12") && Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                            error = "1";
                            this.presenter.parsedServer.setServerIspName("天津服务器");
                            this.presenter.parsedServer.setVideoEncoding(videoUrl);
                            return error;
                        }
                    }
                }

                // Reached when no earlier branch returned; ipInfo must be set by this point.
                countryCode = this.presenter.ipInfo.getCountryCode();
                if (videoUrl.contains("youtube")) {
                    // YouTube URLs are looked up with "ALL" instead of the device's country code.
                    countryCode = "ALL";
                }

                String ret = videoServerResolver.call(videoUrl, countryCode);
                // The encoding and ISP label are copied from the resolver even when the lookup
                // returned null, so they may be null on a "0" result.
                this.presenter.parsedServer.setVideoEncoding(videoServerResolver.getServerUrl());
                this.presenter.parsedServer.setServerIspName(videoServerResolver.getServerIp());
                error = ret == null ? "0" : "1";
            }
        }

        return error;
    }
}
