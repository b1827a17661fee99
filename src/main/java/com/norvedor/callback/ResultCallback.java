package com.norvedor.callback;

import com.norvedor.network.DnsAndPingInfo;

/**
 * DNS解析和ping的结果回调. code: 1 DNS或ping失败, 2 ping完成
 */
public interface ResultCallback {
    void onResult(int code, DnsAndPingInfo info);
}
