// Stand-in for the ShareSDK social share SDK's ShareSDK class. The stand-in shares through the
// platform's ACTION_SEND chooser (see onekeyshare.OnekeyShare), which needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
