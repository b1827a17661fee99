package com.norvedor.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "设置" button of the no-network dialog: opens the system network settings.
 */
final class OptionClickListener implements DialogInterface.OnClickListener {
	private final Context ctx;

	OptionClickListener(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
