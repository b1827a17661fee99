/*
 * Turns the chosen dialog item into a view intent, starts it from the saved context and finishes
 * the chooser activity. The indexes follow the item order built in AppStoreChooserActivity.
 */
package com.taldevio.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taldevio.utils.PackageUtils;

class StoreChooserClickListener implements DialogInterface.OnClickListener {
    final AppStoreChooserActivity activity;
    final Context context;

    StoreChooserClickListener(AppStoreChooserActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every branch uses the ACTION_VIEW action; only the data and, for an installed market
        // app, the target package change.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Indexes 0 and 1 open this app's page in the matching market app when its package is
        // installed, and a fixed web page otherwise. Index 2 and any other index open the shared
        // update web page.
        switch (which) {
            case 1:
                if (PackageUtils.isPackageInstalled(context, "com.huawei.appmarket")) {
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.setPackage("com.huawei.appmarket");
                } else {
                    intent.setData(Uri.parse("http://appstore.huawei.com/app/C10389376"));
                }
                break;
            case 2:
                intent.setData(Uri.parse("http://www.appupdates.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
                break;
            case 0:
                if (PackageUtils.isPackageInstalled(context, "com.android.vending")) {
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.setPackage("com.android.vending");
                } else {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=mlab.android.speedvideo"));
                }
                break;
            default:
                intent.setData(Uri.parse("http://www.appupdates.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
                break;
        }
        context.startActivity(intent);
        activity.finish();
    }

}
