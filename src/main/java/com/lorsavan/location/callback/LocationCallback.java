/*
 * Single-method listener through which a SignalInfo location result is delivered.
 */
package com.lorsavan.location.callback;

import com.lorsavan.location.model.SignalInfo;

public  interface  LocationCallback {
    void onLocation(SignalInfo location);
}
