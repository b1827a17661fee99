/*
 * Callback that stores the ping result for the target in its TracerouteRunner's targetResult,
 * which getTargetResult returns. The result code is ignored.
 */
package com.ralverix.externInterfaces.netprobe;

import com.norvedor.callback.ResultCallback;
import com.norvedor.network.DnsAndPingInfo;

class TargetResultCallback implements ResultCallback
{
    final TracerouteRunner owner;
    TargetResultCallback(TracerouteRunner runner) { owner = runner; }

    @Override
    public void onResult(int code, DnsAndPingInfo result)
    {
        owner.targetResult = result;
        return;
    }
}
