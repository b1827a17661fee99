/*
 * Replaces the contents of a given LinearLayout with the a_info layout, stretched to fill it. The
 * inflater's context comes from the layout itself.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mlab.android.speedvideo.operator.R;

public class InfoLayoutHelper {
	Context context;
	LinearLayout container;
	
	public InfoLayoutHelper(LinearLayout layout){
		container = layout;
		context = layout.getContext();
	}
	public void inflateInfo(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no root, the XML root's layout params are not applied, so explicit MATCH_PARENT
		// params are supplied when adding.
		View view = inflater.inflate(R.layout.a_info, null);
		LinearLayout.LayoutParams curParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Clearing first means calling inflateInfo again swaps the content rather than stacking
		// it.
		container.removeAllViews();
		container.addView(view, curParams);
	}

}
