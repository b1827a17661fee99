/*
 * Reports whether a package is installed: getPackageInfo returning means yes, and
 * NameNotFoundException means no.
 */
package com.taldevio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 软件包信息工具类
 *
 */
public class PackageUtils {
    private static final String TAG = PackageUtils.class.getName();

    static public boolean isPackageInstalled(Context context, String packageName) {
        // Stays false only on NameNotFoundException; any other exception reaches the caller.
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
