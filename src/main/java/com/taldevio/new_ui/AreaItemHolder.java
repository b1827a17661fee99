package com.taldevio.new_ui;

import android.widget.TextView;

/**
 * Holder for items in area list.
 */
class AreaItemHolder {

	/**
	 * Starts null until the row's view is assigned.
	 */
	public TextView areaName;

}
