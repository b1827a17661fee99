// Stand-in for the star rating widget com.hedgehog.ratingbar.RatingBar: a row of star images with the
// attributes of app.ui.attrs.StyleableAttrs.RatingBar. When clickable, a touch on a star sets the rating
// to that star (its left half gives .5 with halfstart), shows it and calls the listener with it.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.attrs.StyleableAttrs;

public class RatingBar extends LinearLayout {

	private final Drawable starEmpty, starFill, starHalf;
	private final boolean clickable, halfstart;
	private b_2 listener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RatingBar);
		float size = a.getDimension(StyleableAttrs.RatingBar_starImageSize, 20);
		int width = (int) a.getDimension(StyleableAttrs.RatingBar_starImageWidth, size);
		int height = (int) a.getDimension(StyleableAttrs.RatingBar_starImageHeight, size);
		int padding = (int) a.getDimension(StyleableAttrs.RatingBar_starImagePadding, 10);
		int count = a.getInteger(StyleableAttrs.RatingBar_starCount, 5);
		int num = a.getInteger(StyleableAttrs.RatingBar_starNum, 0);
		starEmpty = a.getDrawable(StyleableAttrs.RatingBar_starEmpty);
		starFill = a.getDrawable(StyleableAttrs.RatingBar_starFill);
		starHalf = a.getDrawable(StyleableAttrs.RatingBar_starHalf);
		clickable = a.getBoolean(StyleableAttrs.RatingBar_clickable, true);
		halfstart = a.getBoolean(StyleableAttrs.RatingBar_halfstart, false);
		a.recycle();
		for (int n = 0; n < count; n++) {
			ImageView star = new ImageView(context);
			LayoutParams lp = new LayoutParams(width, height);
			lp.rightMargin = n < count - 1 ? padding : 0;
			addView(star, lp);
		}
		setStar(num);
	}

	public void setOnRatingChangeListener(b_2 listener) {
		this.listener = listener;
	}

	/** Shows the rating: full stars, then a half one (starHalf, else starFill) for a fraction. */
	public void setStar(float rating) {
		for (int n = 0; n < getChildCount(); n++) {
			Drawable d = n < (int) rating ? starFill : n < rating ? (starHalf != null ? starHalf : starFill) : starEmpty;
			((ImageView) getChildAt(n)).setImageDrawable(d);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!clickable) return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int n = 0; n < getChildCount(); n++) {
				ImageView star = (ImageView) getChildAt(n);
				if (event.getX() < star.getRight() || n == getChildCount() - 1) {
					float rating = halfstart && event.getX() < (star.getLeft() + star.getRight()) / 2f ? n + 0.5f : n + 1;
					setStar(rating);
					if (listener != null) listener.a(rating);
					break;
				}
			}
		}
		return true;
	}
}
