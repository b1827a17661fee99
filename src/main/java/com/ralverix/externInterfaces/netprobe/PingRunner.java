package com.ralverix.externInterfaces.netprobe;

import com.norvedor.callback.ResultCallback;

/**
 * Asynchronous twin of SyncPinger: resolves the URL host and pings it on a DnsPingThread, and
 * reports through the callback (1 = DNS or ping failed, 2 = ping done).
 */
public class PingRunner {
  static final String TAG = PingRunner.class.getName();

  public void ping(ResultCallback callback, String urlOrIp, int pingBytes) {
    new DnsPingThread(this, urlOrIp, callback, pingBytes).start();
  }

  boolean isIpAddress(String val) {
    return new SyncPinger().isIpAddress(val);
  }

  String firstIp(String webServers) {
    return SyncPinger.firstIp(webServers);
  }
}
