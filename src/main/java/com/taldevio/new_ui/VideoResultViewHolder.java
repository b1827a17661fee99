/*
 * Caches one result row's five text views so getView can reuse them through the row's tag.
 */
package com.taldevio.new_ui;

import android.widget.TextView;

class VideoResultViewHolder {
    public TextView testTimeView;
    public TextView networkTypeView;
    public TextView resolutionView;
    public TextView bitRateView;
    public TextView vmosView;
}
