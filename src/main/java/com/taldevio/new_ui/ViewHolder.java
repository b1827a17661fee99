/*
 * Holds one server row's title and radio views and is stored as the row view's tag.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
    public TextView title;
    public RadioButton radio;
}
