/*
 * LinearLayout params whose width and height fall back to WRAP_CONTENT when the XML leaves out
 * layout_width or layout_height, instead of failing while the layout is inflated.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * allow nest layout.
 */
public class CustomNestLayoutParams extends LinearLayout.LayoutParams {
	public CustomNestLayoutParams(int layoutWidth, int layoutHeight) {
		super(layoutWidth, layoutHeight);
	}

	public CustomNestLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setBaseAttributes(
			TypedArray typedArray, int widthSource, int heightSource){

        // TypedArray.getLayoutDimension with an attribute name throws when the attribute is
        // absent, so hasValue is checked first. A value such as match_parent still comes through
        // as its constant.
        if (typedArray.hasValue(widthSource)) {
            this.width = typedArray.getLayoutDimension(widthSource,
                    "layout_width");
        } else {
            this.width = WRAP_CONTENT;
        }

        if (typedArray.hasValue(heightSource)) {
            this.height = typedArray.getLayoutDimension(heightSource,
                    "layout_height");
        } else {
            this.height = WRAP_CONTENT;
        }
    } 
}
