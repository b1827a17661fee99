package com.ralverix.externInterfaces.chiba;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.operator.R;

/**
 * Foreground overlay service: shows a draggable control panel plus a second overlay and lets the
 * user pick a background download load level (0 to 3) on the speed test controller.
 */
public class ChibaFloatingService extends Service implements View.OnClickListener {
    double offset = 0.0D;
    WindowManager windowManager;
    private LinearLayout overlayView;
    private LinearLayout screenOnView;
    private TextView normalText, level1Text, level2Text, level3Text;
    private Handler handler;
    private boolean running;
    private SpeedTestController speedTest = new SpeedTestController();

    /**
     * Adds the view as a top-left overlay at (10, 10) sized to its content; when draggable is
     * true, a touch listener moves it with the finger.
     */
    public void addFloatingView(View view, boolean draggable) {
        getApplication();
        this.windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The origin is pinned to the top-left corner, so x and y act as offsets from that corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 10;
        layoutParams.y = 10;
        // A view already attached to a window cannot be added again, so it is detached first; this
        // lets onStartCommand run more than once.
        if (view.getParent() != null) {
            this.windowManager.removeView(view);
        }
        this.windowManager.addView(view, layoutParams);
        if (draggable) {
            view.setOnTouchListener(new DragTouchListener(this, layoutParams, view));
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Exactly one of the four labels is shown bold italic, marking the active load level; the
     * other three are reset to normal.
     */
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.network_setting_level1:
                normalText.setTypeface(null, Typeface.NORMAL);
                level1Text.setTypeface(null, Typeface.BOLD_ITALIC);
                level2Text.setTypeface(null, Typeface.NORMAL);
                level3Text.setTypeface(null, Typeface.NORMAL);

                // Level 1 replaces any running downloaders with 3 new ones.
                speedTest.setLoadLevel(1);
                break;

            case R.id.network_setting_level2:
                normalText.setTypeface(null, Typeface.NORMAL);
                level1Text.setTypeface(null, Typeface.NORMAL);
                level2Text.setTypeface(null, Typeface.BOLD_ITALIC);
                level3Text.setTypeface(null, Typeface.NORMAL);

                speedTest.setLoadLevel(2);
                break;
            case R.id.network_setting_level3:
                normalText.setTypeface(null, Typeface.NORMAL);
                level1Text.setTypeface(null, Typeface.NORMAL);
                level2Text.setTypeface(null, Typeface.NORMAL);
                level3Text.setTypeface(null, Typeface.BOLD_ITALIC);

                speedTest.setLoadLevel(3);
                break;
            case R.id.network_setting_normal:
                normalText.setTypeface(null, Typeface.BOLD_ITALIC);
                level1Text.setTypeface(null, Typeface.NORMAL);
                level2Text.setTypeface(null, Typeface.NORMAL);
                level3Text.setTypeface(null, Typeface.NORMAL);

                // Level 0 only stops downloaders and starts none.
                speedTest.setLoadLevel(0);
                break;
        }
    }

    /**
     * Both overlays are inflated here but only attached in onStartCommand.
     */
    public void onCreate() {
        super.onCreate();
        this.handler = new Handler();
        this.overlayView = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.overlay_pokemongo, null));
        this.screenOnView = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.screenon_pokemongo, null));

        normalText = overlayView.findViewById(R.id.network_setting_normal);
        level1Text = overlayView.findViewById(R.id.network_setting_level1);
        level2Text = overlayView.findViewById(R.id.network_setting_level2);
        level3Text = overlayView.findViewById(R.id.network_setting_level3);
        normalText.setOnClickListener(this);
        level1Text.setOnClickListener(this);
        level2Text.setOnClickListener(this);
        level3Text.setOnClickListener(this);

        // Server config loading starts on a background thread as soon as the service is created,
        // before any level is chosen.
        speedTest.start(this);
    }

    /**
     * Each overlay is removed only if it is attached; onDestroy can run before onStartCommand,
     * when windowManager is still null.
     */
    public void onDestroy() {
        this.running = false;
        speedTest.setLoadLevel(0);
        if ((this.overlayView != null) && (this.windowManager != null) && (this.overlayView.getParent() != null)) {
            this.windowManager.removeView(this.overlayView);
        }
        if ((this.screenOnView != null) && (this.windowManager != null) && (this.screenOnView.getParent() != null)) {
            this.windowManager.removeView(this.screenOnView);
        }
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        addFloatingView(this.overlayView, true);
        addFloatingView(this.screenOnView, false);
        this.running = true;
        // Returns 0, the plain start-mode constant.
        return 0;
    }
}
