/*
 * Background lookup started by VideoServerResolver only when the country code is "CN". It logs the
 * server IP, queries IpLookup with type 4 and writes the result into the resolver's shared
 * serverIp, but only if that field is still null or empty.
 */
package com.ralverix.uistatesImpl.urlparse;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.lorsavan.logging.FileLogger;

class Ip138Thread extends Thread {

    final VideoServerResolver owner;
    final String serverIp;

    Ip138Thread(VideoServerResolver videoServerResolver, String ip) {
        this.owner = videoServerResolver;
        this.serverIp = ip;
    }

    @Override
    public void run() {
        Log.i(VideoServerResolver.TAG, "webServerIP" + this.serverIp);
        String ip = new IpLookup().queryLocation(this.serverIp, 4);
        if (owner.serverIp == null || owner.serverIp == "") {
            owner.serverIp = ip;
            FileLogger.getInstance().info(VideoServerResolver.TAG, "IP138:" + ip);
        }
    }
}
