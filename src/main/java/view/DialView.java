package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.taldevio.Config;
import com.taldevio.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A dial that shows a vMOS value with a rotating pointer and an arc gauge.
 */
public class DialView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    final static String TAG = DialView.class.getName();

    /**
     * Field initialisers run after super(), so getContext() is already set here.
     */
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

    SurfaceHolder holder;

    // Size-level variables
    // Full screen width and height
    public int screenWidth = windowManager.getDefaultDisplay().getWidth(),
            screenHeight = windowManager.getDefaultDisplay().getHeight();
    // Part of the screen width taken by the dial
    public float sizeRatio = 0.7f;


    // canvas scale size
    public float scale;
    
    // Color-level variables
    // Default paint color
    public int textColor = 0xFF459CEA;
    // MOS value color
    public int valueColor = 0xFF32B11A;
    // Background arc color
    public int unitColor = 0xFF92CBF3;

    // Progress arc color
    public int centerColor = -1;

    // Pointer's color
    public int needleColor = 0xFFB2F5FE;
    
    // Value-level variables
    // Value shown by the arc gauge
    public float minValue = 0f;

    public float currentValue = 0f;
    // Subtracted from every computed pointer angle
    public int angleOffset = 90;
    // Angle range for each value range
    public int angleRanges[][] = {{-30, 30}, {30, 210}};
    /**
     * Paired by index with angleRanges, so both arrays need the same length.
     */
    public float valueRanges[][] = {{0f, 2f}, {2f, 5f}};

    // Pointer's angle
    public int needleAngle;

    // DIAL_BITMAP
    private static Bitmap DIAL_BITMAP
        = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),
            mlab.android.speedvideo.operator.R.drawable.dial);
    // POINTER_BITMAP
    private static Bitmap POINTER_BITMAP
        = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),
            mlab.android.speedvideo.operator.R.drawable.pointer);
    // SHAFT_BITMAP
    private static Bitmap SHAFT_BITMAP
        = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),
            mlab.android.speedvideo.operator.R.drawable.shaft);


    // The drawing canvas
    Canvas canvas;
    // Filled over the cleared canvas before each frame; transparent shows the layout behind
    int backgroundColor = Color.TRANSPARENT;

    Rect dialArea;

    private Paint paint;

    private Context context;

    // A flag to check for the state of the surface
    public boolean surfaceReady;

    // The view elements with bitmap
    // (original_size_dial) * sizeRatio * scale
    private int dialWidth, dialHeight;
    private int pointerWidth, pointerHeight;
    private int shaftWidth, shaftHeight;
    private int centerRadius;
    private int viewWidth, viewHeight;
    // Draw locations of dialer, needle, and shaft
    private int dialX, dialY;

    // The dial display area
    private int dialRectLeft, dialRectTop, dialRectRight, dialRectBottom;
    private int pointerRectLeft, pointerRectTop, pointerRectRight, pointerRectBottom;
    private int shaftRectLeft, shaftRectTop, shaftRectRight, shaftRectBottom;

    // Timers and tasks of the preparation and click-to-start animations
    TimerTask preparationTask;
    Timer preparationTimer;
    boolean pauseTimers;
    float defaultValue;
    TimerTask clickTask;
    Timer clickTimer;

    int tickLimit;
    int timerLimit;
    boolean clickTimerRunning;
    boolean preparationRunning;
    int ticks;
    int timerCount;

    private final int frameStep;

    // The main UI thread
    public Handler handler;

    // This view paints the arc gauge on the canvas
    public ArcGaugeView gaugeView;
    // Preparation View draws the preparation animation
    public DialBackgroundAltView preparationView;
    // StartButton View draws the animation of start button
    public DialBackgroundView startButtonView;

    // Set when the dial needs to be redrawn
    public volatile boolean redrawPending;

    // Whether the measurement is initialized
    public boolean initialized;

    float horizontalRatio = 0.5f;
    float verticalRatio = 0.375f;
    float centerRatio = 0.5016f;
    float borderRatio = 0.0165f;
    // Center of the dial
    int centerX;
    int centerY;
    // Post-scaling label radius and size
    int labelRadius;
    int labelSize;

	// Settable colors
	public int subtitleColor = Color.WHITE;
	public int titleColor = 0xff999999;

    private String lastText = "";

	// Text size ratios
    private float valueTextRatio = 0.35f;
    private float labelTextRatio = 0.125f;
    private float subTextRatio = 0.138f;
    private float titleTextRatio = 0.23f;

	public String placeholderText = "测试中…";

    public boolean startClicked = false;

    public int touchState = 0;

    // Constructor
    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameStep = 1;

        // Created on the thread that constructs the view.
        handler = new DialLayoutHandler(this);

        // Get hold of the surface holder and register the view to get callbacks
        holder = getHolder();
        holder.addCallback(this);
        // Translucent format keeps transparent areas of the bitmaps transparent on the surface.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(22f);

        this.context = context;
        this.gaugeView = new ArcGaugeView(context);
        this.preparationView = new DialBackgroundAltView(context);
        this.startButtonView = new DialBackgroundView(context);

        // Make sure that the dial is drawn on top of the app window
        setZOrderOnTop(true);
        // Start is not clicked by default
        startClicked = false;

        tickLimit = 41;
        timerLimit = 25;
        clickTimerRunning = false;
        preparationRunning = false;
        ticks = 0;
        timerCount = 0;
        redrawPending = false;
        initialized = false;
    }

    /**
     * Sets the animation to show preparation
     *
     * @param placeholderText the text displayed during preparation
     */
    final void setShowPreparationTimerTask(String placeholderText) {
        this.defaultValue = preparationView.maxValue;
        this.pauseTimers = false;
        // A fresh Timer each time, since a cancelled Timer cannot schedule again.
        this.preparationTimer = new Timer();
        this.preparationTask = new DialAnimationTask(this, placeholderText);
    }

    /**
     * Sets the animation to show the start button
     *
     * @param placeholderText the text shown with the start button
     */
    final void setShowClickToStartTimerTask(String placeholderText) {
        this.defaultValue = startButtonView.maxValue;
        this.pauseTimers = false;
        // A fresh Timer each time, since a cancelled Timer cannot schedule again.
        this.clickTimer = new Timer();
        this.clickTask = new DialSecondaryAnimationTask(this, placeholderText);
    }

    /** Pointer angle for a value, in degrees */
    public int angleForValue(float value) {
        // Values outside every range get this, -120 with the default offset.
        int angle = -30 - angleOffset;
        int count = 0;
        // The value is mapped linearly into the angle range that belongs to its value range
        for (float[] valueRange : valueRanges) {
            // Bounds are inclusive, so 2 matches both ranges; the later match wins, and both give
            // 30 here. With offset 90: 1 gives -90, 3.5 gives 30, 5 gives 120. The int cast
            // truncates before the offset is subtracted.
            if (value >= valueRange[0] && value <= valueRange[1]) {
                angle = (int) ((value - valueRange[0]) / (valueRange[1] - valueRange[0])
                        * (angleRanges[count][1] - angleRanges[count][0]) + angleRanges[count][0])
                        - angleOffset;
            }
            count++;
        }
        return angle;
    }

    /** Draws the dial, the rotated pointer, the label and the value */
    public void drawDial() {
        // Draw the dial
        Rect dialRect = new Rect(dialRectLeft, dialRectTop, dialRectRight, dialRectBottom);
        
        // The canvas field must already hold a locked canvas; every draw method uses it directly.
        canvas.drawBitmap(DIAL_BITMAP, null, dialRect, paint);

        // Draw the pointer
        canvas.save();
        // The pivot uses dialWidth on both axes, the same centre as centerX and centerY.
        canvas.rotate(needleAngle, dialWidth / 2 + dialX, dialWidth / 2 + dialY);
        // The pointer's bottom edge sits on the pivot, so at angle 0 it points straight up from
        // the centre.
        Rect pointerRect = new Rect(pointerRectLeft, pointerRectTop, pointerRectRight, pointerRectBottom); // display region
        canvas.drawBitmap(POINTER_BITMAP, null, pointerRect, paint);
        // Restoring keeps the rotation off the label and value drawn next.
        canvas.restore();

        // Draw the vmos label region
        drawVmosLabel();
        // Zero or negative values show "--".
        if (0f < currentValue) {
            drawValueText("" + currentValue);
        } else {
            // For the initial state
            drawValueText("--");
        }
    }

    public void animateViewHeight(View view, int height) {
        // Each call starts its own thread.
        DialMessageThread thread = new DialMessageThread(this, "setViewHeight", view, height);
        thread.start();
    }

    /** Draws the value text in the middle of the dial */
    public void drawValueText(String text) {
        // Null is drawn as an empty string.
        if (text == null) {
            text = "";
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setTextSize(shaftHeight * valueTextRatio);
        paint.setColor(valueColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.LEFT);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        FontMetricsInt fm = paint.getFontMetricsInt();
        int baseline = dialWidth;
        // Centres the text vertically in a dialWidth-tall box starting at dialY: dialWidth 500,
        // top -40, bottom 10 gives (500 - 10 - 40) / 2 + 40 = 265 below dialY.
        baseline = (baseline - fm.bottom + fm.top) / 2 - fm.top + dialY;
        canvas.drawText(text, dialX + dialWidth / 2 - bounds.width() / 2 - shaftHeight * 0.015f,
                baseline - shaftHeight * 0.070f, paint);
    }

    /** Starts a thread that shows the vMOS value */
    public void showVmos(String placeholderText, float value) {
        // Each call starts its own thread.
        Thread showVmosThread = new DialValueDrawThread(this, "showVmosThread", value, placeholderText);
        try {
            showVmosThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a label below the value
     *
     * @param text  Text to be drawn
     * @param color the text color
     */
    public void drawTitleText(String text, int color) {
        if (text == null) {
            text = "";
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setTextSize(shaftHeight * labelTextRatio);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.LEFT);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        FontMetricsInt fm = paint.getFontMetricsInt();
        int baseline = dialWidth;
        baseline = (baseline - fm.bottom + fm.top) / 2 - fm.top + dialY;

        canvas.drawText(text, dialX + dialWidth / 2 - bounds.width() / 2, 
                baseline + shaftHeight / 2 + shaftHeight * 0.250f,
                paint);
        lastText = text;
    }

    /** Starts a thread that shows the ping result */
    public void showPing(String text, String rttText, float value) {
        Thread t = new DialTextDrawThread(this, "showPingThread", value, text, rttText);
        t.start();
    }

    /** Draws the white center circle with the vMOS title */
    public void drawVmosLabel() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(255, 255, 255));

        // Filled circle at the dial centre with a radius of 0.202 of dialWidth.
        canvas.drawCircle(centerX, centerY, centerRadius, paint);

        String text = "vMOS";
        // Read on every draw, so a change to Config.enableTlsCheck shows on the next frame.
        if (Config.enableTlsCheck) {
            text = "U-vMOS";
        }

        Paint tpaint = new Paint();
        tpaint.setStrokeWidth(3);
        tpaint.setTextSize(centerRadius * titleTextRatio);
        tpaint.setColor(titleColor);
        tpaint.setAntiAlias(true);
        tpaint.setTextAlign(Align.LEFT);
    
        Rect bounds = new Rect();
        tpaint.getTextBounds(text, 0, text.length(), bounds);
        FontMetricsInt fm = tpaint.getFontMetricsInt();
        int baseline = dialWidth;
        baseline = (baseline - fm.bottom + fm.top) / 2 - fm.top + dialY;
    
        canvas.drawText(text, dialX + dialWidth / 2 - bounds.width() / 2, baseline + shaftHeight * 0.22f, tpaint);
    }

    /**
     * Starts the preparation animation
     *
     * @param placeholderText the text shown during preparation
     */
    public void showPreparation(String placeholderText) {
        ShowPreparationTimerThread showPreparationTimer = new ShowPreparationTimerThread(this, "showPreparationThread", placeholderText);
        showPreparationTimer.start();
    }

    /** Draws a smaller text line below the value */
    public void drawUnitText(String text, int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setTextSize(shaftHeight * subTextRatio);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.LEFT);

        Rect bounds = new Rect();
        // text must not be null; unlike drawValueText it is not replaced here.
        paint.getTextBounds(text, 0, text.length(), bounds);
        
        FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres on dialHeight, where the other text methods use dialWidth.
        int baseline = dialHeight;
        baseline = (baseline - fm.bottom + fm.top) / 2 - fm.top + dialY;

        canvas.drawText(text, dialX + dialWidth / 2 - bounds.width() / 2,
                baseline + shaftHeight * 0.2f,
                paint);
    }

    /** Sets up the arc gauge and draws it */
    public void updateArcView() {
        gaugeView.startAngle = 150;
        gaugeView.sweepAngle = 240;
        gaugeView.centerX = centerX;
        gaugeView.centerY = centerY;

        // The arc's diameter is 5% larger than the dial's width.
        gaugeView.diameter = dialWidth * 1.05f;
        gaugeView.frontStrokeWidth = dialWidth * 0.015f;
        gaugeView.backStrokeWidth = dialWidth * 0.0075f;

        gaugeView.frontColor = centerColor;
        gaugeView.backColor = unitColor;
        // The gauge's range defaults to 0..100, so minValue is on that scale unless the gauge's
        // range is changed.
        gaugeView.value = minValue;

        gaugeView.drawGauge(canvas);
    }

    /** Starts the click-to-start animation */
    public void showClickToStart(String placeholderText) {
        ShowClickToStartTimerThread showClickToStartTimer = new ShowClickToStartTimerThread(this, "showClickToStartThread", placeholderText);
        showClickToStartTimer.start();
    }

    public void onDrawFinished() {
    }

    /** Clears the locked canvas, so nothing of the last frame stays on the translucent surface */
    void prepareCanvas() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    // Reset preparation to the minimal settings
    public void resetPreparation() {
        this.defaultValue = preparationView.maxValue;

        preparationView.ringRadius = preparationView.innerRadius;
        preparationView.ringAlpha = preparationView.maxValue;
        // 外弧初始值
        preparationView.outerRingRadius = preparationView.innerRadius;
        preparationView.outerRingAlpha = preparationView.maxValue;
        // 关闭计时器
        pauseTimers = false;
        preparationRunning = false;
        if (preparationTask != null) {
            preparationTask.cancel();
        }
        if (preparationTimer != null) {
            // After cancel this Timer is unusable; setShowPreparationTimerTask must build a new
            // one before the next run.
            preparationTimer.purge();
            preparationTimer.cancel();
        }
        redrawPending = true;
    }

    // Reset click to start text and button icon
    public void resetClickToStart() {
        this.defaultValue = startButtonView.maxValue;
        startButtonView.ringRadius = startButtonView.innerRadius;
        startButtonView.ringAlpha = startButtonView.maxValue;
        // 外弧初始值
        startButtonView.outerRingRadius = startButtonView.innerRadius;
        startButtonView.outerRingAlpha = startButtonView.maxValue;
        // 关闭计时器
        pauseTimers = false;
        clickTimerRunning = false;
        if (clickTask != null) {
            clickTask.cancel();
        }
        if (clickTimer != null) {
            clickTimer.purge();
            // After cancel this Timer is unusable; setShowClickToStartTimerTask must build a new
            // one before the next run.
            clickTimer.cancel();
            Log.d(TAG, "showClickToStartTimer purge");
        }
        redrawPending = true;
    }

    /**
     * 检测点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit-testing runs only while touchState is 1 and before the first hit; startClicked is
        // not cleared here.
        if (1 == touchState && !startClicked) {
            float touchX = event.getX();
            float touchY = event.getY();

            // Update the location of buttonView
            startButtonView.updateBounds();

            if (touchX >= startButtonView.leftBound && touchX <= startButtonView.rightBound
                    && touchY >= startButtonView.topBound && touchY <= startButtonView.bottomBound) {
                startClicked = true;
            }
        }
        // The event always goes on to the base class, whose result is returned.
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
    }

    /** @param aValue the value the pointer should show */
    public void setValue(float aValue) {
        // Values that arrive while the surface is not ready are dropped, not kept for later.
        if (surfaceReady) {
            needleAngle = angleForValue(aValue);
            currentValue = aValue;
        } else {
            return;
        }
    }

    // Surface callbacks
    /** Logs the new surface format and size */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "sufacechanged format: " + format + ", width: " + width + ", height:" + height);
    }

    /** Computes the sizes and positions of all dial parts */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (screenWidth <= 0) {
            screenWidth = this.getWidth();
        }
        
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();

        // Scales the dial to sizeRatio of the screen width: 1080 px screen, 0.7 and a 600 px
        // bitmap give scale 1.26 and dialWidth 756.
        scale = screenWidth * sizeRatio / DIAL_BITMAP.getWidth();

        dialHeight = (int) (DIAL_BITMAP.getHeight() * scale);
        dialWidth = (int) (DIAL_BITMAP.getWidth() * scale);
        pointerHeight = (int) (POINTER_BITMAP.getHeight() * scale);
        pointerWidth = (int) (POINTER_BITMAP.getWidth() * scale);
        shaftHeight = (int) (SHAFT_BITMAP.getHeight() * scale);
        shaftWidth = (int) (SHAFT_BITMAP.getWidth() * scale);
        centerRadius = (int) (dialWidth * 0.202f);

        // Centred on the screen width, not the view width; 1080 and 756 give dialX 162.
        dialX = (screenWidth - dialWidth) / 2;
        dialY = (int) (dialWidth * 0.060f);

        // The drawing area of each bitmaps
        dialRectLeft = dialX;
        dialRectTop = dialY;
        dialRectRight = dialX + dialWidth;
        dialRectBottom = dialY + dialHeight;

        pointerRectLeft = dialX + dialWidth / 2 - pointerWidth / 2;
        // Vertical positions also use dialWidth / 2, so the centre sits half the dial's width
        // below dialY.
        pointerRectTop = dialY + dialWidth / 2 - pointerHeight;
        pointerRectRight = dialX + dialWidth / 2 + pointerWidth / 2;
        pointerRectBottom = dialY + dialWidth / 2;

        shaftRectLeft = dialX + dialWidth / 2 - shaftWidth / 2;
        shaftRectTop = dialY + dialWidth / 2 - shaftHeight / 2;
        shaftRectRight = dialX + dialWidth / 2 + shaftWidth / 2;
        shaftRectBottom = dialY + dialWidth / 2 + shaftHeight / 2;
        
        centerX = dialX + dialWidth / 2;
        centerY = dialY + dialWidth / 2;

        labelRadius = (int) (dialWidth * 0.654f);
        // Dividing by sizeRatio ties labelSize to the screen width: dialWidth 756 gives 756 / 0.7
        // * 0.341, about 368.
        labelSize = (int) (dialWidth / sizeRatio * 0.341f);
        // Both flags are set only after every size above is computed.
        surfaceReady = true;
        redrawPending = true;
    }

    /** Surface destroyed */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // From here setValue ignores new values.
        surfaceReady = false;
        Log.d(TAG, "surfaceDestroyed");
    }
}
