/*
 * Background lookup started by VideoServerResolver alongside ApiIpThread when the country code is
 * not "CN". It queries IpLookup with type 2 and writes the resolver's shared serverIp only if that
 * field is still null or empty.
 */
package com.ralverix.uistatesImpl.urlparse;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.lorsavan.logging.FileLogger;

class NekudoIpThread extends Thread {

    final VideoServerResolver owner;
    final String serverIp;

    NekudoIpThread(VideoServerResolver videoServerResolver, String ip) {
        this.owner = videoServerResolver;
        this.serverIp = ip;
    }

    @Override
    public void run() {
        String ip = new IpLookup().queryLocation(this.serverIp, 2);
        if (owner.serverIp == null || owner.serverIp == "") {
            owner.serverIp = ip;
            FileLogger.getInstance().info(VideoServerResolver.TAG, "NEKUDO:" + ip);
        }
    }
}
