package com.taldevio.new_ui;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Holder for the views of a list item.
 */
class CountryItemHolder {

	/**
	 * Starts null until the row's views are assigned.
	 */
	public RadioButton radio;

	public TextView title;

}
