package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceView;

/**
 * Arc type gauge view
 */
public class ArcGaugeView extends SurfaceView {

    // Stroke widths of the background arc and the progress arc
    public float backStrokeWidth = 2.0f;
    public float frontStrokeWidth = 6.0f;

    // Color for background, a gray
    public int backColor = Color.GRAY;
    // Color for progress.
    public int frontColor = Color.RED;
    // Start angle and sweep of the gauge
    public int startAngle = 150; 
    public int sweepAngle = 240;

    // Paint objects to draw the strokes 
    private Paint progressPaint = null; 
    private Paint backPaint = null;

    // Paint object to fill the circle
    private Paint fillPaint = null;

    // Bounds of the arc
    private RectF arcBounds = null;

    // Size related properties
    public float diameter = 1030.0f;
    public float centerX = 0.0f;
    public float centerY = 0.0f;

    // Value assign for the gauge(default 0-100,value 0)
    public float minValue = 0.0f;
    public float maxValue = 100.0f;
    public float value = 0.0f;

    // Constructor
    public ArcGaugeView(Context context) {
        super(context);
    }

    // Sweep angle of the progress arc for a value, 0 when the value is out of range
    public float valueToSweep(float value) {
        // Returns 0 outside minValue..maxValue or when the range is empty or inverted. With 0..100
        // and 240 degrees, 50 sweeps 120.
        if (value >= minValue && value <= maxValue && maxValue > minValue) {
            float fraction = (value - minValue) / (maxValue - minValue);
            return fraction * sweepAngle;
        }
        return 0.0f;
    }

    // Draw the arc
    public void drawGauge(Canvas canvas) {
        // A square of side diameter around the centre keeps the arc circular.
        arcBounds = new RectF(centerX - diameter / 2.0f, centerY - diameter / 2.0f, centerX + diameter / 2.0f, centerY + diameter / 2.0f);

        // Paints are rebuilt on every call, so changed colours and widths apply on the next draw.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(backColor);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(backStrokeWidth);
        backPaint.setColor(backColor);
        // Android angles run clockwise from 3 o'clock, so a start of 150 with a 240 sweep leaves a
        // 120 degree gap centred at the bottom.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backPaint);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(frontStrokeWidth);
        progressPaint.setColor(frontColor);
        // Drawn after the background arc, so it lies on top.
        canvas.drawArc(arcBounds, startAngle, valueToSweep(value), false, progressPaint);
    }

}
