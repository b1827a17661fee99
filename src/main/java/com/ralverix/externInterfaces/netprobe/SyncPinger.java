/*
 * Blocking form of the DNS-then-ping sequence. ping takes an IPv4 string as it is, or resolves a
 * URL's host with IpLookup, then pings with PingTester and returns the result that
 * PingResultCallback stored in lastResult. A result comes back only if PingTester invokes the
 * callback before ping returns; otherwise, and on each caught failure, the method returns null.
 */
package com.ralverix.externInterfaces.netprobe;

import android.util.Log;

import com.norvedor.network.DnsAndPingInfo;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncPinger {
  private final static String TAG = SyncPinger.class.getName();

  static String firstIp(String webServers) {
    String ret = null;
    if (webServers != null) {
      String[] ips = webServers.split(",");
      if (0 < ips.length) ret = ips[0];
    }
    return ret;
  }

  DnsAndPingInfo lastResult;

  public DnsAndPingInfo ping(String url, int i) {
    Log.i(TAG, "ISyncPingRunnerImpl start ping: " + url + ", pingBytes " + i );
    DnsAndPingInfo ret = null;
    String ipToPing = null;
    // lastResult is cleared first, so a result left over from an earlier call is never returned
    // for this one.
    lastResult = null;
    // check to see if the first token is a host name (likely) or an IP address (less likely)
    if (isIpAddress(url)) {
      ipToPing = url;
    } else {
      URL parsedUrl;
      try {
        parsedUrl = new URL(url);
        String hostName = parsedUrl.getHost();
        if (hostName == null) {
          return ret;
        }
        hostName = hostName.trim();
        DnsAndPingInfo retval = new IpLookup().resolveHost(hostName);
        ipToPing = firstIp(retval.webServerIps);
      } catch (Exception e) {
        Log.i(TAG, "PingRunner - runDnsAndPing IOException", e);
        return ret;
      }
    }

    // now ping the IP address
    try {
      PingTester pt = new PingTester();
      if (url.toLowerCase().startsWith("https://")) {
        pt.setPort(443);
      }
      pt.ping(new PingResultCallback(this), ipToPing, i);
      ret = lastResult;
    } catch (Exception e) {
      Log.i(TAG, "PingRunner - runDnsAndPing IOException", e);
    }
    return ret;
  }

  public boolean isIpAddress(String val) {
    String cand = val;
    if (cand.length() < 7 || cand.length() > 15 || "".equals(cand)) return false;
    String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
    Pattern p;
    p = Pattern.compile(regex);
    Matcher m = p.matcher(cand);
    boolean dat = m.find();
    return dat;
  }

}
