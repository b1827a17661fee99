package com.ralverix.externInterfaces.chiba;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves the overlay window by the finger's movement since touch-down, measured in raw screen
 * coordinates.
 */
class DragTouchListener implements View.OnTouchListener {
    final ChibaFloatingService service;
    final WindowManager.LayoutParams params;
    final View view;
    private int downX;
    private int downY;
    private int startX;
    private int startY;

    DragTouchListener(ChibaFloatingService service, WindowManager.LayoutParams params, View view) {
        this.service = service;
        this.params = params;
        this.view = view;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

        boolean handled = false;
        int i = (int) paramMotionEvent.getRawX();
        int j = (int) paramMotionEvent.getRawY();
        switch (paramMotionEvent.getAction()) {
            // 0 is ACTION_DOWN: remembers the window position and touch point so each move is
            // relative to them.
            case 0:
                this.startX = this.params.x;
                this.startY = this.params.y;
                this.downX = i;
                this.downY = j;
                handled = true;
                break;
            // 1 is ACTION_UP; it is consumed so no click fires after a drag.
            case 1:
                handled = true;
                break;
            // 2 is ACTION_MOVE: a drag from x 100 to 130 with a start of 10 puts the window at 40.
            case 2:
                this.params.x = (i - this.downX + this.startX);
                this.params.y = (j - this.downY + this.startY);
                this.service.windowManager.updateViewLayout(this.view, this.params);
                handled = true;
                break;
        }
        return handled;
    }
}
