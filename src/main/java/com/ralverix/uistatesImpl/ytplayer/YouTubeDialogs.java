/*
 * Static helpers for two confirm dialogs, one asking the user to install YouTube and one offering
 * to open it, plus a reader for a saved resolution value.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import mlab.android.speedvideo.operator.R;

public class YouTubeDialogs {

  private static final String TAG = YouTubeDialogs.class.getName();

  public static void showInstallDialog(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context,
        5);

    // The second setTitle replaces the first, so both dialogs show R.string.notices as their
    // title.
    builder.setTitle(R.string.title)
        .setTitle(R.string.notices)
        .setMessage(R.string.notice_install_youtube)
        .setPositiveButton(R.string.sure,
            new InstallYouTubeClickListener(context))
        .setNegativeButton(R.string.cancel, new DismissClickListener())
        .show();
  }

  public static void showRedirectDialog(Context context) {
    new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        .setTitle(R.string.title)
        .setTitle(R.string.notices)
        .setMessage(R.string.notice_redirect_to_youtube)
        .setPositiveButton(R.string.sure,
            new OpenYouTubeClickListener(context))
        .setNegativeButton(R.string.cancel, new CancelClickListener())
        .show();

  }
  
  /**
   * Reads youtube_resolution from a private preferences file named after this class; a null
   * context or a missing key yields 0.
   */
  public static int getSavedResolution(Context context){
	  
	  int res=0;
	  
	  if(context!=null){
		  SharedPreferences prefsLocal = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
		  res = prefsLocal.getInt("youtube_resolution", 0);
	  }
	  
	  return res;
	  
  }

}
