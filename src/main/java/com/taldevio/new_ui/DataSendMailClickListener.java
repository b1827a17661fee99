/*
 * A click first checks connectivity and shows the network dialog when offline. Otherwise it cleans
 * the collected data, exports it to CSV and opens an email chooser. The email goes to the typed
 * address and attaches the CSV from a fixed external-storage path. Cleaning and export run
 * synchronously on the click thread, so the export is finished before the chooser opens.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsavan.dataanalyze.export.CsvExporter;
import com.lorsavan.dataanalyze.process.DataCleaner;
import com.norvedor.network.NetworkUtils;

class DataSendMailClickListener implements View.OnClickListener {

	final DataSendActivity activity;
	DataSendMailClickListener(DataSendActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkConnected(activity.context)) {
			NetworkUtils.showNetworkDialog(activity.context);
		} else {
			String mailAddress = activity.mailAddressText.getText().toString();
			(new DataCleaner(activity.context)).processAll();
			(new CsvExporter(activity.context)).export();
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { mailAddress });
			email.putExtra(Intent.EXTRA_TEXT, "感谢您对SpeedVideo工具的支持！ Sample Studio");
			email.putExtra(Intent.EXTRA_SUBJECT, "SpeedVideo测试数据");
			email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/revealer/data/video.csv"));
			email.setType("plain/text");
			// setType replaces the value from the line above, so the intent carries
			// message/rfc822.
			email.setType("message/rfc822");
			activity.startActivity(Intent.createChooser(email, "Choose Email Client"));
		}
	}

}
