/*
 * Background thread that pings the server behind a URL and reports through a ResultCallback. A
 * value shaped like an IPv4 address is pinged directly. Otherwise the URL's host is resolved with
 * IpLookup and the first address from the result is used. The lookup and ping failures caught here
 * call the callback with status 1 and null info, while a completed ping is reported by PingTester
 * itself.
 */
package com.ralverix.externInterfaces.netprobe;

import android.util.Log;

import com.norvedor.callback.ResultCallback;
import com.norvedor.network.DnsAndPingInfo;

import java.net.URL;

class DnsPingThread extends Thread {
  DnsPingThread( PingRunner pr, String u, ResultCallback cb, int pb)
  {
    this.owner=pr;
    this.url=u;
    this.callback=cb;
    this.pingBytes=pb;
  }
  final PingRunner owner;
  final String url;
  final ResultCallback callback;
  final int pingBytes;
  @Override
  public void run() {
    // check to see if the first token is a host name (likely) or an IP address (less likely)
    String ipToPing=null;
    if (owner.isIpAddress(this.url)) {
      ipToPing = this.url;
    } else {
      URL parsedUrl;
      try {
        parsedUrl = new URL(this.url);
        String hostName = parsedUrl.getHost();
        if( hostName == null ){
          callback.onResult(1, null);
          return;
        }
        hostName = hostName.trim();
        DnsAndPingInfo retval = new IpLookup().resolveHost(hostName);
        ipToPing = owner.firstIp( retval.webServerIps );
      } catch (Exception e) {
        Log.i(PingRunner.TAG, "PingRunner - runDnsAndPing IOException", e);
        callback.onResult(1, null);
        return;
      }
    }

    // now ping the IP address
    try {
      PingTester pt = new PingTester();
      // https URLs are pinged on port 443; for any other URL PingTester keeps its own default
      // port.
      if (this.url.toLowerCase().startsWith("https://")) {
        pt.setPort(443);
      }
      pt.ping( callback, ipToPing, pingBytes );
    } catch (Exception e) {
      Log.i(PingRunner.TAG, "PingRunner - runDnsAndPing IOException", e);
      callback.onResult(1, null);
    }

  }
  }
