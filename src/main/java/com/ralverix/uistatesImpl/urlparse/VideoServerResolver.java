/*
 * Rx function that resolves a video URL's host by DNS, takes the first returned IP and looks up
 * its location. A synchronous IpLookup query runs alongside background threads chosen by country
 * code. Those threads write serverIp only while it is unset, and call returns serverIp after a
 * one-second pause, or null on any exception.
 */
package com.ralverix.uistatesImpl.urlparse;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.lorsavan.logging.FileLogger;

import java.net.URL;

import rx.functions.Func2;

public class VideoServerResolver implements Func2<String, String, String> {

    static final String TAG = VideoServerResolver.class.getName();

    /**
     * Package-visible so the lookup threads can fill it; any of them, or the synchronous query in
     * call, may set it.
     */
    String serverIp = null;

    private String serverUrl = null;

    /**
     * 如果ip不为空获取第一个ip
     */
    private String firstElement(String ip) {
        // Splits a comma-separated list and returns its first entry, for example "a,b" gives "a";
        // a null input gives null.
        String ipArr = null;
        if (ip != null) {
            String[] ips = ip.split(",");
            if (0 < ips.length) {
                ipArr = ips[0];
            }
        }
        return ipArr;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String call(String url, String countryCode) {
        try {
            URL parseUrl = new URL(url);
            String host = parseUrl.getHost();
            if (host != null) {
                host = host.trim();
                Log.i(TAG, "开始DNS获取视频服务器的IP地址，" + host);
                String ip = new IpLookup().resolveHost(host).webServerIps;
                ip = firstElement(ip);
                // A null country code throws here, is caught below, and call returns null.
                if (countryCode.equals("CN")) {
                    new Ip138Thread(this, ip).start();
                    ip = new IpLookup().queryLocation(ip, 3);
                    // 提前解析视频服务器的归属地
                } else {
                    new ApiIpThread(this, ip).start();
                    new NekudoIpThread(this, ip).start();
                    ip = new IpLookup().queryLocation(ip, 0);
                }
                // A non-empty synchronous result overwrites any value a background thread has
                // already stored.
                if (ip != null && !"".equals(ip)) {
                    FileLogger.getInstance().info(TAG, "获取到视频服务器的地址:" + ip);
                    serverIp = ip;
                }
                this.serverUrl = url;
            }
            // The pause gives the background lookups time to fill serverIp when the synchronous
            // query left it empty. The returned value can still be null.
            Thread.sleep(1000);
            return this.serverIp;
        } catch (Exception e) {
            Log.i(TAG, "UrlParse - getVideoServerAddressName by IP Exception", e);
        }
        return null;
    }

    public String getServerIp() {
        return serverIp;
    }
}
