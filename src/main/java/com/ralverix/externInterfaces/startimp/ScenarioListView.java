/*
 * A ListView that is also a Runnable and eases its own scroll offset back to zero. Each run moves
 * scrollPosition one step toward zero and grows the step by one, then reposts itself after 10 ms
 * until the position reaches the target side. It then snaps to 0.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScenarioListView extends ListView implements Runnable{

	private int scrollStep = 10;
	
	private float scrollFraction = 0f;
	
	private int scrollPosition = 0;
	
	private boolean scrollReversed = false;
	
	@Override
    public void run() {
        int dy = scrollPosition > 0 ? -scrollStep : scrollStep;
        scrollPosition += dy;

        scrollTo(0, scrollPosition);

        boolean stop = false;
        // scrollReversed picks the side that counts as arrival. With it true and a start of 30,
        // steps of 10, 11 and 12 give 20, 9 and -3, and -3 <= 0 stops. With it false, a negative
        // start stops once the position is >= 0.
        if(scrollReversed && scrollPosition <= 0){
            stop = true;
        }else if(!scrollReversed && scrollPosition >= 0){
            stop = true;
        }

        if (stop) {
            scrollTo(0, 0);
            scrollPosition = 0;
            scrollFraction = 0;
        } else {
        	// Repeat with a growing step until the position crosses zero
            scrollStep += 1;
            postDelayed(this, 10);
        }
    }

	public ScenarioListView(Context context) {
		super(context);
	}
	
	public ScenarioListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ScenarioListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return super.onTouchEvent(ev);
    }
	

}
