/*
 * Opens the YouTube app's store listing when the install dialog's confirm button is pressed,
 * preferring the store app over a web page.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taldevio.utils.PackageUtils;

final class InstallYouTubeClickListener
    implements DialogInterface.OnClickListener {
  final Context context;

  InstallYouTubeClickListener(Context context) {

    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent i = new Intent(Intent.ACTION_VIEW);

    // When com.android.vending is installed, the intent is pinned to it so the market scheme opens
    // there; otherwise the https listing goes to whatever app handles it.
    if (PackageUtils.isPackageInstalled(context,
        "com.android.vending")) {

      i.setData(Uri.parse("market://details?id=com.google.android.youtube"));
      i.setPackage("com.android.vending");
    } else {
      i.setData(Uri
          .parse("https://play.google.com/store/apps/details?id=com.google.android.youtube"));
    }

    context.startActivity(i);


  }
}
