/*
 * Launches the installed YouTube app from the redirect dialog and, 3000 ms later, starts this app
 * again through RelaunchAppTask. When YouTube cannot be found, it only shows a toast.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

final class OpenYouTubeClickListener
    implements DialogInterface.OnClickListener {
  final Context context;

  OpenYouTubeClickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    PackageManager manager = context
        .getPackageManager();

    Intent i = manager
        .getLaunchIntentForPackage("com.google.android.youtube");
    // getLaunchIntentForPackage returns null when the package is missing or has no launcher entry.
    if (i != null) {

      context.startActivity(i);



      new Handler().postDelayed(new RelaunchAppTask(this), 3000);

    } else {

      Toast.makeText(
          context,
          "Cannot find YouTube APP on this phone, please make sure YouTube is installed!",
          Toast.LENGTH_LONG).show();
    }

  }
}
