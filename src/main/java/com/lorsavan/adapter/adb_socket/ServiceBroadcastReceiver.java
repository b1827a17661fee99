/*
 * Starts or stops adbSocketService on broadcasts whose action is ServiceStart or ServiceStop,
 * matched case-insensitively, and only while Config.enableProbeX is true.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldevio.Config;

public class ServiceBroadcastReceiver extends BroadcastReceiver {
    private static String startAction ="ServiceStart";
    private static String stopAction ="ServiceStop";
    private static String className = ServiceBroadcastReceiver.class.getName();
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A null action matches neither branch, since equalsIgnoreCase returns false for null;
        // with the switch off both actions are ignored.
        if (startAction.equalsIgnoreCase(action) && Config.enableProbeX) {
            Intent intentService = new Intent(context, adbSocketService.class);
            context.startService(intentService);

        }else if (stopAction.equalsIgnoreCase(action) && Config.enableProbeX) {
            Intent intentService = new Intent(context, adbSocketService.class);
            context.stopService(intentService);
        }
    }
}
