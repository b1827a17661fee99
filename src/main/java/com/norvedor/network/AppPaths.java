package com.norvedor.network;

import android.os.Environment;

/**
 * 应用在外部存储上的根目录
 */
public class AppPaths {
    public static String rootDir = Environment.getExternalStorageDirectory() + "/revealer/";
}
