/*
 * Callback that stores a ping result for the first hop into its TracerouteRunner, where
 * getFirstHopRttMs later reads the average RTT.
 */
package com.ralverix.externInterfaces.netprobe;

import com.norvedor.callback.ResultCallback;
import com.norvedor.network.DnsAndPingInfo;

class FirstHopResultCallback implements ResultCallback
{
    final TracerouteRunner owner;
    FirstHopResultCallback(TracerouteRunner runner){owner = runner;}

    @Override
    public void onResult(int code, DnsAndPingInfo result)
    {
        owner.firstHopResult = result;
        return;
    }
}
