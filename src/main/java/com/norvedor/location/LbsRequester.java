/*
 * Starts one location request cycle. It refreshes network info, derives the carrier name suffix
 * and connection type when Wi-Fi is off, and registers NetworkStatusCollector as the signal and
 * location callback. It then collects device info and logs that the request was sent.
 */
package com.norvedor.location;

import android.content.Context;
import android.util.Log;

import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.provider.ConnectionManager;
import com.lorsavan.location.provider.LocationHelper;
import com.norvedor.filelog.Logger;
import com.norvedor.network.NetworkStatusCollector;

public class LbsRequester {
    private static final String TAG = LbsRequester.class.getName();

    public void request(Context context) {
        Log.i(TAG, "LbsManager lbsEvent Start");
        // This LocationHelper is the imported com.lorsavan class; the single-type import shadows
        // the same-package LocationHelper.
        LocationHelper.getInstance().getNetInfo(context);
        String networkInfo = "";
        if(!CellInfoHelper.getInstance().isWifiConnected(context)){
            // If getCurrentInfo() returns null, carrierName stays null and the suffix is skipped.
            String carrierName = ConnectionManager.getInstance().getCurrentInfo()==null?null:ConnectionManager.getInstance().getCurrentInfo().getName();
            if(carrierName!=null&&carrierName.contains("NETWORK")){
                // Keeps only the characters from index 13 onward.
                networkInfo = carrierName.substring(13);
            }
        }
        // Gives the string "null" when there is no current info; otherwise the type as decimal
        // text, e.g. 1 becomes "1".
        String networkType = String.valueOf(ConnectionManager.getInstance().getCurrentInfo()!=null?Integer.valueOf(ConnectionManager.getInstance().getCurrentInfo().getType()):null);
        LocationHelper.getInstance().registerSignalListener(context,NetworkStatusCollector.getInstance());
        // The second context comes from ContextHolder and may be null.
        LocationHelper.getInstance().getLocation(context.getApplicationContext(), ContextHolder.getInstance().getContext(),NetworkStatusCollector.getInstance());
        NetworkStatusCollector.getInstance().collectDeviceInfo(context);
        Logger.getInstance().log(TAG,"LbsEvent:lbs request sent");
    }

}
