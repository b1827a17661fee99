/*
 * Handles a tap in an AreaDialog list. It saves the chosen name to the default shared preferences
 * under a key picked by the dialog's type, reports the choice to AreaDialog.listener when one is
 * set, and then dismisses the dialog in every branch.
 */
package com.taldevio.new_ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.taldevio.MainApplication;
import com.norvedor.network.AreaDataProvider;

class AreaItemClickListener implements OnItemClickListener {
	final AreaDialog dialog;

	AreaItemClickListener(AreaDialog areaDialog) {
		dialog = areaDialog;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		String item = (String) dialog.adapter.getItem(i);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance());
		// A province pick also stores a city, so the province and city keys change together.
		if (dialog.type == 0) {
			sp.edit().putString("AREA_PROVINCE_NAME", item).commit();
			
			// The city defaults to the first one mapped to the province. Items containing one of
			// the four listed names use the item itself as the city.
			String cityFirst = AreaDataProvider.getInstance().getCityMap().get(item)[0];
			if (item != null
					&& (item.contains("上海")
							|| item.contains("北京")
							|| item.contains("天津") || item.contains("重庆"))) {
				cityFirst = item;
			}
			sp.edit().putString("AREA_CITY_NAME", cityFirst).commit();
			if (AreaDialog.listener != null) {
				// After the type, the arguments follow the country, province, city order that the
				// three branches share. Unused slots are filled with "".
				AreaDialog.listener.onAddressResult(dialog.type, "", item, cityFirst);
			}
		} else if (dialog.type == 2) {
			sp.edit().putString("AREA_COUNTRY_NAME", item).commit();
			if (AreaDialog.listener != null) {
				AreaDialog.listener.onAddressResult(dialog.type, item, "", "");
			}
		} else {
			sp.edit().putString("AREA_CITY_NAME", item).commit();
			if (AreaDialog.listener != null) {
				AreaDialog.listener.onAddressResult(dialog.type, "", "", item);
			}
		}
		dialog.dismiss();
	}
}
