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
            // 0 is ACTION_DOWN: remembers the window position and touch point so each move is
            // relative to them.
            case 0:
                this.startX = this.params.x;
                this.startY = this.params.y;
                this.downX = rawX;
                this.downY = rawY;
                handled = true;
                break;
            // 1 is ACTION_UP; it is consumed so no click fires after a drag.
            case 1:
                handled = true;
                break;
            // 2 is ACTION_MOVE: a drag from x 100 to 130 with a start of 10 puts the window at 40.
            case 2:
                this.params.x = (rawX - this.downX + this.startX);
                this.params.y = (rawY - this.downY + this.startY);
                this.service.windowManager.updateViewLayout(this.view, this.params);
                handled = true;
                break;
        }
        return handled;
    }
}
