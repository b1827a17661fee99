/*
 * Holds the geometry and state of a ring animation that is painted onto a canvas the caller has
 * already locked, not onto this view's own surface. Radii and text size are fractions of the
 * screen width. Outside code sets centerX and centerY and advances the ring radius and alpha
 * fields between calls. drawRings paints two white rings at their current alphas, then a
 * light-blue filled disc of innerRadius over them, then grey text centred on the middle.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.WindowManager;

public class DialBackgroundAltView extends SurfaceView {
	public float centerX = 0.0F;
    public float centerY = 0.0F;
	public float innerRatio = 0.43F;
    public float middleRatio = 0.53F;
    public float outerRatio = 0.63F;
	public float innerRadius;
    public float middleRadius;
    public float outerRadius;

    public float ringRadius;
    public float outerRingRadius;
	public float ringAlpha;
    public float outerRingAlpha;

	public float textSizeRatio = 0.04F;
	public float textSize;

	public int textColor = 0xff555555;

	public int maxValue = 100;
    public int minValue = 0;

    public int stepCount;
    public float radiusStep;
    public float alphaStep;
    public float targetRadius;

    public DialBackgroundAltView(Context context) {
        super(context);
        // Each radius is half of width times its ratio. On a 1080 px wide screen, innerRadius is
        // 232.2, middleRadius 286.2 and outerRadius 340.2.
        int width = this.getScreenWidth();
        this.innerRadius = width * this.innerRatio / 2.0F;
        this.middleRadius = width * this.middleRatio / 2.0F;
        this.outerRadius = width * this.outerRatio / 2.0F;

		this.textSize = width * this.textSizeRatio;

       
        this.stepCount = 36;
        // targetRadius equals outerRadius. With 36 steps, radiusStep on that screen is (340.2 -
        // 232.2) / 36 = 3.0.
        this.targetRadius = width * this.outerRatio / 2.0F;
        this.radiusStep = (this.outerRadius - this.innerRadius) / (float)this.stepCount;
        // This is integer division: (100 - 0) / 36 is 2 before widening to float, so 36 steps
        // lower the alpha by 72.
        this.alphaStep = (this.maxValue - this.minValue) / this.stepCount;
        this.ringRadius = this.innerRadius;
        this.outerRingRadius = this.innerRadius;
        this.ringAlpha = this.maxValue;
        this.outerRingAlpha = this.maxValue;
    }

    public void drawRings(Canvas canvas, String text) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Float alphas are rounded for Color.argb. With maxValue 100 on a 0..255 scale, the rings
        // are at most about 39% opaque.
        int outerAlpha = Math.round(this.outerRingAlpha);
        paint.setColor(Color.argb(outerAlpha, 255, 255, 255));
        canvas.drawCircle(this.centerX, this.centerY, this.outerRingRadius, paint);
        int innerAlpha = Math.round(this.ringAlpha);
        paint.setColor(Color.argb(innerAlpha, 255, 255, 255));
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, paint);
		// The disc is drawn last so it covers the centres of both rings and leaves only their
		// outer bands visible.
		paint.setColor(0xffbde0ef);
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, paint);
        this.drawCenterText(canvas, text, textColor);
    }
    
    public void drawCenterText(Canvas canvas, String text, int color) {
        if(null == text) {
            text = "";
        }

        Paint paint = new Paint();
        paint.setTextSize(this.textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        Rect textBonds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBonds);
        // Left-aligned text starting half its measured width left of centerX ends up centred
        // horizontally. The baseline sits 5% of innerRadius below centerY.
        float textX = this.centerX - textBonds.width() / 2;
        float textY = this.centerY + this.innerRadius * 0.05F;
        canvas.drawText(text, textX, textY, paint);
    }

    public int getScreenWidth() {
        WindowManager windowMgr = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowMgr.getDefaultDisplay().getWidth();
        // Falls back to the view's own width when the display reports none. Before layout, as in
        // the constructor, that width is 0.
        return width <= 0?this.getWidth():width;
    }
}
