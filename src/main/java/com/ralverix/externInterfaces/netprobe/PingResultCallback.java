/*
 * Callback that stores the ping result in its SyncPinger's lastResult and drops the status.
 * SyncPinger reads that field right after PingTester.ping returns.
 */
package com.ralverix.externInterfaces.netprobe;

import com.norvedor.callback.ResultCallback;
import com.norvedor.network.DnsAndPingInfo;

class PingResultCallback implements ResultCallback {
  private SyncPinger owner;
  PingResultCallback(SyncPinger owner) {
    this.owner = owner;
  };
  @Override
  public void onResult(int status, DnsAndPingInfo info) {
    owner.lastResult = info;
  }
}
