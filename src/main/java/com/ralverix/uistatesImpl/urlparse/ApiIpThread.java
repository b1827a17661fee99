/*
 * Background lookup started by VideoServerResolver that queries IpLookup with type 1 for the
 * server IP. It stores the result in the resolver's shared serverIp only while that field is still
 * null or empty, so the first writer wins.
 */
package com.ralverix.uistatesImpl.urlparse;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.lorsavan.logging.FileLogger;

class ApiIpThread extends Thread {

    final VideoServerResolver owner;
    final String serverIp;

    ApiIpThread(VideoServerResolver videoServerResolver, String ip) {
        this.owner = videoServerResolver;
        this.serverIp = ip;
    }

    @Override
    public void run() {
        String ip = new IpLookup().queryLocation(this.serverIp, 1);
        if (owner.serverIp == null || owner.serverIp == "") {
            owner.serverIp = ip;
            FileLogger.getInstance().info(VideoServerResolver.TAG, "IPAPI:" + ip);
        }
    }
}
