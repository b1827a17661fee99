package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * A bar chart drawn on a surface.
 */
public class BarChartView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    public static String TAG = BarChartView.class.getName();

    // Chart settings
    public float scaleMax;
    public int barCount;
    public int highlightColor;
    public int barColor;
    // Fills the chart area before the bars are drawn
    public int backgroundColor;
    // Ratio of the gap between bars to the bar width
    public float barSpacingRatio;

    // A flag to check if the surface is ready
    public boolean surfaceReady = false;

    // Surface dimensions, size of each bar and margins
    private int viewWidth;
    int viewHeight;
    float barWidth, barGap, topMargin;

    // The drawing canvas
    Canvas c;

    private float marginRatio;

    // Lower bound used by findMinAboveFloor
    float minValue;

    // The chart area
    Rect clipRect;
    SurfaceHolder holder;

    // Constructor
    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get hold of the surface holder and register the view to get callbacks
        holder = getHolder();
        holder.addCallback(this);

        // Make sure that the chart is drawn on top of the app window
        setZOrderOnTop(true);

        // assign class variables data with given values
        scaleMax = 5;
        barCount = 50;
        highlightColor = Color.WHITE;
        barColor = 0xFF459CEA;
        backgroundColor = Color.WHITE;
        barSpacingRatio = 1;

        marginRatio = .06f;

        minValue = 1;

    }

    @Override
    public void run() {
    }

    /** Reset timeline and empty values */
    public void resetChart() {
        Thread blankTimer = new BarChartBlankThread(this, "resetChart");
        try {
            blankTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** Plot a set of bars */
    public void drawChart(List<Float> l) {
        // Null or empty lists start no thread.
        if (null == l || l.size() == 0) {
            return;
        }

        // Each call starts a new thread of its own.
        Thread drawTimer = new BarChartDrawThread(this, "drawChart", l);

        try {
            drawTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Find highest value among the first barCount values */
    public float findMax(List<Float> l) {
        if (l == null || l.size() <= 0) {
            return 0;
        }
        // Starts at 0, so a list of only negative values returns 0.
        float maxValue = 0;
        int count = 0;
        for (float x : l) {
            // Only the first barCount entries are examined.
            if (count < barCount) {
                if (x > maxValue) {
                    maxValue = x;
                }
            } else {
                break;
            }
            count++;
        }

        return maxValue;
    }

    /** Find lowest value among the first barCount values */
    public float findMin(List<Float> l) {
        if (l == null || l.size() <= 0) {
            return 5;
        }
        // Starts at 5, so values of 5 or more never change the result, and a list with nothing
        // lower returns 5.
        float minValue = 5;
        int count = 0;
        for (float x : l) {
            if (count < barCount) {
                if (x < minValue) {
                    minValue = x;
                }
            } else {
                break;
            }
            count++;
        }

        return minValue;
    }

    /** Find lowest value above minValue among the first barCount values */
    public float findMinAboveFloor(List<Float> l) {
        if (l == null || l.size() <= 0) {
            return 5;
        }
        float minValue = 5;
        int count = 0;
        for (float x : l) {
            if (count < barCount) {
                // The local minValue shadows the field, so the floor is read through this. Only
                // values strictly between the floor and 5 count: [0.5, 1, 3.2, 4] with floor 1
                // gives 3.2.
                if (x < minValue && x > this.minValue) {
                    minValue = x;
                }
            } else {
                break;
            }
            count++;
        }

        return minValue;
    }

    // Surface callbacks
    /** Surface created */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;

        // Sizes are taken only here; surfaceChanged ignores later size changes.
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();

        // Create a default rectangle for the chart area
        clipRect = new Rect(0, 0, viewWidth, viewHeight);
        // Bars plus one gap fewer than bars fill the width: 990 px, 50 bars and ratio 1 give 10 px
        // bars with 10 px gaps.
        barWidth = viewWidth / (barCount + (barCount - 1) * barSpacingRatio);
        barGap = barWidth * barSpacingRatio;
        topMargin = viewHeight * .01f;

    }

    /** Surface changed */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /** Surface destroyed */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
