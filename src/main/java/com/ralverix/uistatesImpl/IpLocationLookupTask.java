/*
 * Resolves the UE external IP stored on a VideoInfo to a province, country and city through
 * IpLookup and writes them back onto the same object. The caller decides which thread runs it, and
 * nothing changes when the IP is absent or the lookup returns null.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.VideoInfo;

class IpLocationLookupTask implements Runnable {

    final VideoInfo videoInfo;

    final VideoPlayPresenter presenter;

    IpLocationLookupTask(VideoPlayPresenter presenter1, VideoInfo videoInfo1) {
        this.presenter = presenter1;
        this.videoInfo = videoInfo1;
    }

    @Override
    public void run() {
        // The literal string "null" is handled the same as a missing or empty IP, so the lookup
        // only runs for a real address.
        if (this.videoInfo.getUEExternalIP() != null && !this.videoInfo.getUEExternalIP().equals("null") && !this.videoInfo.getUEExternalIP().equals("")) {
            IPInfo info = new IpLookup().queryIpipLocation(this.videoInfo.getUEExternalIP());
            if (info != null) {
                this.videoInfo.setProvince(info.getProvince());
                this.videoInfo.setCountry(info.getCountry());
                this.videoInfo.setCity(info.getCity());
            }
        }
    }
}
