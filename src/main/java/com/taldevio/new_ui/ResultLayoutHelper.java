/*
 * Replaces a LinearLayout's contents with the a_result layout. inflateResultView inflates it
 * without a parent, clears the container and adds the view at full width and height. Calling it
 * again therefore replaces the view instead of stacking a second copy.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import mlab.android.speedvideo.operator.R;

public class ResultLayoutHelper {
    LinearLayout container;
    Context context;

    public ResultLayoutHelper(LinearLayout container) {
        this.container = container;
        this.context = container.getContext();
    }

    public void inflateResultView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.a_result, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        container.removeAllViews();
        container.addView(view, params);
    }
}
