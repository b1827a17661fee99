/*
 * Reverse-geocodes the fragment's stored latitude and longitude in the background, passing the
 * upper-cased country code. If a city is found, it posts it to the fragment's handler as a what=6
 * message, so the label changes on the handler's thread. The fragment must set its coordinates
 * before starting this thread.
 */
package com.taldevio.new_ui;

import android.os.Message;

import com.core.data.location.AddressInfo;
import com.core.data.location.ReverseGeocoder;
import com.lorsavan.logging.FileLogger;

class CityLookupThread extends Thread {

    final InfoFragment fragment;

    CityLookupThread(InfoFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AddressInfo addressInfo = ReverseGeocoder.reverseGeocode(
                fragment.latitude, fragment.longitude, fragment.getUpperCaseInfo());
        if (addressInfo != null) {
            FileLogger.getInstance().info(InfoFragment.logTag,
                    "Baidu Location city updated: " + addressInfo.city);
            Message msg = new Message();
            msg.what = 6;
            msg.obj = addressInfo.city;
            if (msg.obj != null)
                fragment.handler.sendMessage(msg);
        }
    }
}
