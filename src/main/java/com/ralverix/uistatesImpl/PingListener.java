/*
 * Callbacks through which a ping step reports failure, its ping result or a traceroute result.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.network.DnsAndPingInfo;
import net.alnonex.TracerouteResult;

public interface PingListener {
    void onPingFailed();

    void onPingResult(DnsAndPingInfo dnsAndPingInfo);

    void setTraceResult(TracerouteResult result);
}
