/*
 * Checks for a mobile or Wi-Fi connection, and builds a non-cancelable prompt with an option
 * button and an exit button.
 */
package com.norvedor.network;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mlab.android.speedvideo.operator.R;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm!=null) {
            NetworkInfo cellInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	NetworkInfo.State mobile = null;
            if (cellInfo != null) {
                mobile = cellInfo.getState();
            }
            
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = null;
            if (wifiInfo != null) {
                wifi = wifiInfo.getState();
            }
            
            
            // Mobile is checked first, and a CONNECTED or CONNECTING state on either transport
            // gives true. Other transports are not checked, and a missing ConnectivityManager also
            // gives false.
            if ((mobile!=null) && ((mobile == NetworkInfo.State.CONNECTED) 
            		|| (mobile == NetworkInfo.State.CONNECTING))) {
                return true;
            } else if ((wifi != null) && ((wifi == NetworkInfo.State.CONNECTED) 
            		|| (wifi == NetworkInfo.State.CONNECTING))) {
                return true;
            }
        }

        return false;
    }
	
	/**
	 * 네트워크 접속 유무 팝업 보여주기
	 */
	public static void showNetworkDialog(Context ctx) {

		// Needs a context that can show a window, such as an Activity. With setCancelable(false),
		// back presses and outside taps do not close the dialog, so one of the two buttons must be
		// pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(ctx.getString(R.string.message))
				.setTitle(ctx.getString(R.string.title))
				.setCancelable(false)
				.setPositiveButton(ctx.getString(R.string.option),
						new OptionClickListener(ctx))
				.setNegativeButton(ctx.getString(R.string.exit),
						new NoOpClickListener());

		builder.show(); // 빌더를 보여주기
	}
}
