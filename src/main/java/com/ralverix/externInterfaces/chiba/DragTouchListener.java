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

    public boolean onTouch(View v, MotionEvent event) {

        boolean handled = false;
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            // Remembers the window position and touch point so each move is relative to them.
            case MotionEvent.ACTION_DOWN:
                this.startX = this.params.x;
                this.startY = this.params.y;
                this.downX = rawX;
                this.downY = rawY;
                handled = true;
                break;
            // Consumed so no click fires after a drag.
            case MotionEvent.ACTION_UP:
                handled = true;
                break;
            // A drag from x 100 to 130 with a start of 10 puts the window at 40.
            case MotionEvent.ACTION_MOVE:
                this.params.x = (rawX - this.downX + this.startX);
                this.params.y = (rawY - this.downY + this.startY);
                this.service.windowManager.updateViewLayout(this.view, this.params);
                handled = true;
                break;
        }
        return handled;
    }
}
