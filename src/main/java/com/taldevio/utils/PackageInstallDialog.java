/*
 * Shows a light-themed alert that asks whether to go and install or update an app. The confirm
 * button is handled by an InstallClickListener for the given package name, and the cancel button
 * does nothing. The class also reports whether a package is installed.
 */
package com.taldevio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import mlab.android.speedvideo.operator.R;

/**
 * 提示安装软件包的对话框
 *
 */
public class PackageInstallDialog {
    static public void showInstallDialog(Context context, String packageName) {
        // The second setTitle replaces the first, so the dialog shows R.string.notices as its
        // title.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.title)
                .setTitle(R.string.notices)
                .setMessage("手机未安装联通手机营业厅。\n是否立即前往安装/更新最新版本？")
                .setPositiveButton(R.string.sure, new InstallClickListener(packageName, context))
                .setNegativeButton(R.string.cancel, new NoOpClickListener())
                .show();
    }

    static public boolean isPackageInstalled(Context context, String packageName) {
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return ret;
    }
}
