/*
 * Last step of the parse chain: maps the segment URL to a status and fills the ISP name and
 * encoding of the shared video source. A null URL stays null so the subscriber retries; "1" means
 * a server was found or set, and "0" that the resolver returned null. A local source without a
 * video server is labelled custom. With a video server, the test URL's host is matched against the
 * manager's host list and then against fixed addresses before the code falls back to
 * VideoServerResolver.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.urlparse.VideoServerResolver;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import mlab.android.speedvideo.operator.R;

 class UrlParseFunc implements rx.functions.Func1<String, String> {

    final SpeedTestUrlParsePresenter presenter;

    UrlParseFunc(SpeedTestUrlParsePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String call(String videoUrl) {
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据视频IP地址，获取视频源服务器地址, by videourl:" + videoUrl);
        if (videoUrl == null) {
            return null;
        }
        String ret = "1";

        // The status fetch runs in parallel and is not awaited, so its note may arrive after this
        // step returns.
        if (TestSettingPrefsActivity.shouldUseVideoServer()) {
            Thread get = new SpeedTestStatusThread(this, "Thread - UrlParsePresenter - obtainStatus");
            get.start();
        }

        VideoServerResolver videoServerResolver = new VideoServerResolver();
        // Requires the video source and its website name to be set, which VideoSourceFunc does
        // before this step.
        if (presenter.videoSource.getWebsiteName().equals("local") && !TestSettingPrefsActivity.shouldUseVideoServer()) {
            presenter.videoSource.setVideoEncoding(videoUrl);
            presenter.videoSource.setServerIspName(presenter.context.getString(R.string.custom));
            return ret;
        } else {
            if (TestSettingPrefsActivity.shouldUseVideoServer()) {
                // Only the host part is compared: text from the first colon on is dropped, so
                // "host:8080" becomes "host".
                String domainIp = presenter.videoSource.getTestUrl();
                String[] hostServerList = VideoTestManager.getInstance().getHostList();
                if ((domainIp != null) && !(domainIp.equals(""))) {
                    if (domainIp.contains(":")) {
                        String[] domainIpTmp = domainIp.split(":");
                        domainIp = domainIpTmp[0];
                    }
                    if ((hostServerList != null) && (hostServerList.length > 0)) {
                        String[] hosts = hostServerList;
                        int hostCount = hostServerList.length;

                        // The first entry that contains the host and an '=' wins, and the text
                        // after the '=' becomes the ISP name; for example, entry "host=NameA" with
                        // test URL "host:80" yields "NameA".
                        for (int index = 0; index < hostCount; index++) {
                            String hostServer = hosts[index];
                            if ((hostServer != null) && (hostServer.contains(domainIp)) && (hostServer.contains("="))) {
                                String[] idx = hostServer.split("=");
                                presenter.videoSource.setServerIspName(idx[1]);
                                presenter.videoSource.setVideoEncoding(videoUrl);
                                return ret;
                            }
                        }
                    }
                    // These fixed addresses apply only with the enableQuic flag and an operator
                    // name containing the given region text; each sets its own fixed node name.
                    if ((domainIp.contains("203.0.113.10"))
                            && (Config.enableQuic)
                            && (VideoTestManager.getInstance().getNetworkOperator() != null)
                            && (VideoTestManager.getInstance().getNetworkOperator().contains("山东"))) {
                        presenter.videoSource.setServerIspName("山东节点1");
                        presenter.videoSource.setVideoEncoding(videoUrl);
                        return ret;
                    }
                    if ((domainIp.contains("203.0.113.11"))
                            && (Config.enableQuic)
                            && (VideoTestManager.getInstance().getNetworkOperator() != null)
                            && (VideoTestManager.getInstance().getNetworkOperator().contains("山东"))) {
                        presenter.videoSource.setServerIspName("山东节点2");
                        presenter.videoSource.setVideoEncoding(videoUrl);
                        return ret;
                    }
                    if ((domainIp.contains("203.0.113.12"))
                            && (Config.enableQuic)
                            && (VideoTestManager.getInstance().getNetworkOperator() != null)
                            && (VideoTestManager.getInstance().getNetworkOperator().contains("天津"))) {
                        presenter.videoSource.setServerIspName("天津服务器");
                        presenter.videoSource.setVideoEncoding(videoUrl);
                        return ret;
                    }
                }
            }
            // Reached for a non-local source without a video server, or with one when no host rule
            // matched; the country code is the one CountryCodeFunc stored.
            String ip_country_code = presenter.ipInfo.getCountryCode();
            String cc = ip_country_code;

            // URLs containing "youtube" are resolved with the code ALL instead of the IP's
            // country.
            if (videoUrl.contains("youtube")) {
                cc = "ALL";
            }
            // Encoding and ISP name are taken from the resolver even when it returns null; only
            // the returned status marks the failure.
            String resolved = videoServerResolver.call(videoUrl, cc);
            presenter.videoSource.setVideoEncoding(videoServerResolver.getServerUrl());
            presenter.videoSource.setServerIspName(videoServerResolver.getServerIp());
            return resolved == null ? "0" : ret;
        }
    }
}
