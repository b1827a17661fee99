/*
 * Empty dialog button handler; clicking it only lets the dialog close.
 */
package com.norvedor.network;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
