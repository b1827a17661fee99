/*
 * Holds the geometry and state of a screen-width-scaled ring animation with a pale centre disc and
 * a blue centre label. It is drawn onto a canvas the caller has already locked. Outside code sets
 * centerX and centerY, advances the ring radius and alpha fields between frames, and calls
 * drawRings. updateBounds derives the square around the inner disc and has to be called again
 * after the centre moves for the bound fields to follow.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.WindowManager;

public class DialBackgroundView extends SurfaceView {
	public float centerX = 0.0F;
    public float centerY = 0.0F;
	/**
	 * These are the edges of the square around the inner disc. They stay 0 until updateBounds
	 * runs.
	 */
	public float leftBound = 0.0F;
	public float rightBound = 0.0F;
    public float topBound = 0.0F;
    public float bottomBound = 0.0F;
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

	public float textSizeRatio = 0.058F;
	public float textSize;

	public int textColor = 0xff1c7dd3;

	public int maxValue = 100;
    public int minValue = 0;

    public int stepCount;
    public float radiusStep;
    public float alphaStep;
    public float targetRadius;

    public DialBackgroundView(Context context) {
        super(context);
        // Each radius is half of width times its ratio. On a 1080 px screen they are 232.2, 286.2
        // and 340.2, and textSize is 1080 * 0.058 = 62.64.
        int width = this.getScreenWidth();
        this.innerRadius = width * this.innerRatio / 2.0F;
        this.middleRadius = width * this.middleRatio / 2.0F;
        this.outerRadius = width * this.outerRatio / 2.0F;

		this.textSize = width * this.textSizeRatio;

       
        this.stepCount = 36;
        this.targetRadius = width * this.outerRatio / 2.0F;
        // radiusStep covers the span from inner to outer radius in stepCount steps (3.0 on that
        // screen). alphaStep uses integer division, 100 / 36 = 2, so 36 steps lower the alpha by
        // 72.
        this.radiusStep = (this.outerRadius - this.innerRadius) / (float)this.stepCount;
        this.alphaStep = (this.maxValue - this.minValue) / this.stepCount;
        // Both rings start collapsed onto the inner disc at full alpha, so nothing shows outside
        // the disc until they are advanced.
        this.ringRadius = this.innerRadius;
        this.outerRingRadius = this.innerRadius;
        this.ringAlpha = this.maxValue;
        this.outerRingAlpha = this.maxValue;
    }

    public void updateBounds() {
        // The bounds form the square around the inner disc. For example, centre (540, 600) with
        // radius 232.2 gives left 307.8, right 772.2, top 367.8 and bottom 832.2.
        this.leftBound = this.centerX - this.innerRadius;
        this.rightBound = this.centerX + this.innerRadius;
        this.topBound = this.centerY - this.innerRadius;
        this.bottomBound = this.centerY + this.innerRadius;
    }

    public void drawRings(Canvas canvas, String text) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Alphas are rounded for Color.argb, which runs 0..255. With maxValue 100 the rings never
        // exceed about 39% opacity.
        int outerAlpha = Math.round(this.outerRingAlpha);
        paint.setColor(Color.argb(outerAlpha, 255, 255, 255));
        canvas.drawCircle(this.centerX, this.centerY, this.outerRingRadius, paint);
        int innerAlpha = Math.round(this.ringAlpha);
        paint.setColor(Color.argb(innerAlpha, 255, 255, 255));
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, paint);
		
		// The opaque disc is painted after both rings so it hides their centres.
		paint.setColor(0xfff9feef);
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
        // Left-aligned text shifted left by half its measured width is centred on centerX.
        float textX = this.centerX-textBonds.width()/2;
        // The baseline drops by 0.7 of half the text height. For example, a 40 px tall bound moves
        // it 14 px below centerY, which roughly centres the glyphs vertically.
        float textY = this.centerY + (float)(textBonds.height() / 2)*0.7F;
        canvas.drawText(text, textX, textY, paint);
    }

  
    public int getScreenWidth() {
        WindowManager windowMgr = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowMgr.getDefaultDisplay().getWidth();
        // Uses the view's own width when the display reports none. Before layout that width is 0,
        // which would make every radius and the text size 0.
        return width <= 0?this.getWidth():width;
    }
}
