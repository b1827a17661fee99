/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static final String TAG = ToastUtil.class.getName();

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
