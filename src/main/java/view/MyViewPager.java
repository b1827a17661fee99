/*
 * Pager that never intercepts touch events and ignores scrollTo calls unless scrolling has been
 * switched on through setScroll.
 */
package view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    private static final String TAG = MyViewPager.class.getName();

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置不滚动
    private boolean scrollEnabled = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves touch gestures to the child views.
		return false;
	};

	@Override
	public void scrollTo(int x, int y) {
		// Off by default, so scrollTo does nothing until setScroll(true).
		if (scrollEnabled) {
			super.scrollTo(x, y);
		}
	}

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }
}
