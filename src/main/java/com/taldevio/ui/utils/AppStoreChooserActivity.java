/*
 * Activity with no content view of its own that sends the user somewhere to update the app. On
 * creation it either opens one store directly or shows a three-item dialog. The dialog's click and
 * cancel listeners start the chosen target or finish this activity.
 */
package com.taldevio.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.utils.PackageUtils;

import mlab.android.speedvideo.operator.R;

public class AppStoreChooserActivity extends Activity {
    private void showStoreChooser(Context context) {
        // When the quic flag is set and the operator name contains the fixed substring, the dialog
        // is skipped. The market app with the checked package opens this app's details page if it
        // is installed; otherwise a fixed web page opens.
        if (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null
                && VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (PackageUtils.isPackageInstalled(context, "com.tencent.android.qqdownloader")) {
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                intent.setPackage("com.tencent.android.qqdownloader");
            } else {
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=mlab.android.speedvideo.operator"));
            }
            context.startActivity(intent);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            // Order matters: StoreChooserClickListener maps indexes 0, 1 and 2 to these items in
            // turn.
            String[] items = {
                    "Google Play",
                    getString(R.string.huaweiAppCenter),
                    getString(R.string.mLABAppCenter)
            };
            builder.setItems(items, new StoreChooserClickListener(this, context));
            builder.setOnCancelListener(new StoreChooserCancelListener(this));
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStoreChooser(this);
    }
}
