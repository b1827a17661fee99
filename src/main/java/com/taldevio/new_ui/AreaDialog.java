/*
 * Shows a list of provinces, cities or countries in a themed dialog, chosen by type, and hands
 * item taps to AreaItemClickListener. That listener reads this dialog's adapter and type and
 * reports the pick to the static listener. The list is built once in onCreate, from
 * AreaDataProvider or from a string-array resource.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.operator.R;

import com.taldevio.dialog.AddressCallback;
import com.norvedor.network.AreaDataProvider;

/**
 * Dialog for selecting a province, a city or a country.
 */
public class AreaDialog extends Dialog {

	/**
	 * Because the field is static, one callback is shared by every AreaDialog. It may stay null,
	 * in which case a tap only saves the choice and dismisses the dialog.
	 */
	public static AddressCallback listener;

	private ListView listView;
	AreaAdapter adapter;
	private Context context;
	int type = 0; // 0 for province, 1 for city, 2 for countries 
	private String cityName;
	

	public AreaDialog(Context context, String cityName, int type) {
		super(context, R.style.dialogtheme);
		this.context = context;
		this.type = type;
		this.cityName = cityName;
		// The context must be an Activity, or this cast throws.
		super.setOwnerActivity(((Activity) context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_area);
		listView = (ListView) findViewById(R.id.result);
		listView.setCacheColorHint(0); // 设置拖动列表的时候防止出现黑色背景

		listView.setOnItemClickListener(new AreaItemClickListener(this));

		List<String> areas = new ArrayList<String>();

		// Any type other than 0 or 2 falls through to the city branch below.
		if (type == 0) {
			String[] proces = AreaDataProvider.getInstance().getProvinces();
			for (int i = 0; i < proces.length; i++) {
				areas.add(proces[i]);
			}
		} else if (type == 2) {
			String[] countries = this.context.getResources().getStringArray(
					R.array.activity_country);
			for (int j = 0; j < countries.length; j++) {
				areas.add(countries[j]);
			}
		} else {
			// Cities are looked up by the part of cityName before the first "市", so "X市" and "X"
			// both use the key "X". A key with no entry leaves the list empty.
			String[] cityArr = AreaDataProvider.getInstance().getCityMap()
					.get(this.cityName.split("市")[0]);
			if (cityArr != null && cityArr.length > 0) {
				for (int j = 0; j < cityArr.length; j++) {
					areas.add(cityArr[j]);
				}
			}
		}

		adapter = new AreaAdapter(context, areas, R.layout.a_area_item);

		listView.setAdapter(adapter);
	}
}
