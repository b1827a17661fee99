/*
 * Backs a ListView with a list of strings, showing each one in the areaName TextView of an
 * inflated row layout and alternating two background colours by position. Rows are recycled
 * through a holder kept as the view's tag, so getView only inflates when the list hands it no view
 * to reuse.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mlab.android.speedvideo.operator.R;

public class AreaAdapter extends BaseAdapter {
	private static final String TAG = AreaAdapter.class.getName();
	private List<String> items;
	/**
	 * Even positions get the first colour and odd positions get the second.
	 */
	private int[] rowColors = new int[] { Color.parseColor("#FFFFFF"),
			Color.parseColor("#F8F8F8") };
	private LayoutInflater inflater = null;
	private AreaItemHolder holder;
	private int layoutResId;

	public AreaAdapter(Context context, List<String> items, int rowId) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.layoutResId = rowId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new AreaItemHolder();
			convertView = inflater.inflate(this.layoutResId, null);
			holder.areaName = (TextView) convertView.findViewById(R.id.areaName);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder from its first inflation, so findViewById
			// is not repeated.
			holder = (AreaItemHolder) convertView.getTag();
		}

		holder.areaName.setText(items.get(position));
		// Example: position 5 gives 5 % 2 = 1, which is the second colour. The background is set
		// on every call because a recycled row may still carry the other colour.
		int colorPos = position % rowColors.length;
		convertView.setBackgroundColor(rowColors[colorPos]);
		return convertView;
	}

}
