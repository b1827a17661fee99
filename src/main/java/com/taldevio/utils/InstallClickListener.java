package com.taldevio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 安装按钮：打开应用商店中该软件包的页面，以便安装或更新
 *
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    final String packageName;
    final Context context;

    InstallClickListener(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    /**
     * Any installed store can take the market link; the context may be an application context,
     * so the page opens in a new task.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
