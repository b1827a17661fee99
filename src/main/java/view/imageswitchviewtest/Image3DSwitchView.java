/*
 * Swipeable gallery that lays out five of its children side by side in pages 60% of its width,
 * centred on currentIndex, and lets each Image3DView draw itself rotated by its slot and the
 * scroll offset. Touch moves scroll the group directly; on release, velocity or drag distance
 * picks next, previous or snap back, each running a Scroller animation. For next and previous, a
 * ScrollEndRunnable posted for the animation's duration sets needsLayout and requests a layout.
 * onLayout then zeroes the scroll and re-picks the five visible children around the new
 * currentIndex. Jumps arrive through the static SwitchHandler message path.
 */
package view.imageswitchviewtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A view that shows images in 3D mode like a gallery. It switches images by sliding them.
 */
public class Image3DSwitchView extends ViewGroup {
    private static final String TAG = Image3DSwitchView.class.getName();
    /**
     * Both handlers are static and shared by every instance; messageHandler finds its target view
     * in msg.obj.
     */
    private static Handler messageHandler = new SwitchHandler();
    private static Handler delayHandler = new Handler();
    private Scroller scroller;
    private float lastTouchX;

    /**
     * Child indices of the five laid-out views in slot order 0 to 4; slot 2 holds currentIndex,
     * and slots 1 and 3 hold its neighbours.
     */
    private int[] visibleIndices;
    /**
     * 0x00 means no drag has been detected; 0x01 means the finger has moved further than touchSlop
     * and events are being intercepted.
     */
    private int touchState = 0x00;
    private int viewHeight;
    private int pageWidth;
    private int touchSlop;
    private int currentIndex;
    private int imageCount;
    /**
     * Static so that Image3DView.captureSnapshot can read it; it holds the width measured by
     * whichever instance ran onLayout last.
     */
    public static int viewWidth;

    private OnImageChangedListener listener;
    /**
     * When attempt to update layout, must call to {@link #requestLayout()} will not trigger
     * {@link #onLayout(boolean, int, int, int, int)} every such call, so this field is to capture
     * that condition, if it is true, {@link ScrollEndRunnable} will forcefully call to {@link #requestLayout()}.
     */
    boolean needsLayout;

    private VelocityTracker velocityTracker;

    public Image3DSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    private void startScrollAnimation(int srcX, int srcY, int distX, int distY, int action) {
        // Duration scales with distance, so one full page takes 700 ms; for example, pageWidth 600
        // and distX 300 give 350 ms.
        int duration = (int) (700f / pageWidth * Math.abs(distX));
        scroller.startScroll(srcX, srcY, distX, distY, duration);
        invalidate();
        // Wait for the finish of scrolling animation before updating layout.
        delayHandler.postDelayed(new ScrollEndRunnable(this, action), duration);
    }


    /**
     * Turns a slot offset into a child index around currentIndex, wrapping in both directions; for
     * example, with 6 images, currentIndex 0 and i 1, -2 wraps to 4.
     */
    private int wrapIndex(int i) {
        int idx = i + currentIndex - 3;
        while (idx < 0)
            idx += imageCount;
        while (idx > imageCount - 1)
            idx -= imageCount;
        return idx;
    }


    /**
     * idx 0 steps forward and idx 1 steps back, both wrapping; with 5 images, currentIndex 4 plus
     * a forward step gives 0, and any other idx changes nothing.
     */
    private void moveIndex(int idx) {
        if (idx == 0) {
            currentIndex++;
            if (currentIndex >= imageCount) {
                currentIndex = 0;
            }
        } else if (idx == 1) {
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = imageCount - 1;
            }
        }
    }

    /**
     * Needs visibleIndices, which onLayout fills once there are at least five children; each child
     * gets its slot and the live scroll offset, then redraws.
     */
    private void updateChildren() {
        for (int i = 0; i < visibleIndices.length; i++) {
            Image3DView iv = (Image3DView) getChildAt(visibleIndices[i]);
            iv.setState(i, getScrollX());
            iv.invalidate();
        }
    }

    private boolean isSwipeToNext(int velocity) {
        // Velocity is in pixels per second and negative for a leftward fling; with pageWidth 600,
        // a drag to scrollX 301 counts as next even without a fling.
        return ((velocity < -600) || (getScrollX() > pageWidth / 2));
    }

    private boolean isSwipeToPrevious(int velocity) {
        return ((velocity > 600) || (getScrollX() < -pageWidth / 2));
    }

    /**
     * currentIndex and the listener change before the animation starts, and the later relayout
     * recentres the row; for example, scrollX 250 with pageWidth 600 scrolls a further 350. Calls
     * made while a scroll is still running are ignored.
     */
    public void showNext() {
        if (scroller.isFinished()) {
            int dx = pageWidth - getScrollX();
            moveIndex(0);
            if (this.listener != null) {
                this.listener.onImageChanged(currentIndex);
            }
            startScrollAnimation(getScrollX(), 0, dx, 0, 0);
        }
    }

    /**
     * Clamps the position and sets currentIndex even while a scroll runs; only an idle scroller
     * also gets the zero-length scroll and layout request. Going from 1 to 4 with pageWidth 600
     * and scrollX 0 gives dx 1800.
     */
    public void jumpTo(int position) {
        if (position < 0) {
            position = 0;
        }
        if (position > imageCount - 1) {
            position = imageCount - 1;
        }
        int deltaDistX = position - currentIndex;
        currentIndex = position;
        if (scroller.isFinished()) {
            // Calculate the x moving distance.
            int dx = deltaDistX * pageWidth - getScrollX();
            // Immediately change state.
            if (this.listener != null) {
                this.listener.onImageChanged(currentIndex);
            }
            scroller.startScroll(getScrollX(), 0, dx, 0, 0);
            invalidate();
            // Posting with no delay queues the relayout behind the current message, and
            // LayoutRequestRunnable sets needsLayout so onLayout does not return early.
            delayHandler.postDelayed(new LayoutRequestRunnable(this), 0);
        }
    }

    public void showPrevious() {
        if (scroller.isFinished()) {
            int dx = -pageWidth - getScrollX();
            moveIndex(1);
            if (this.listener != null) {
                this.listener.onImageChanged(currentIndex);
            }
            startScrollAnimation(getScrollX(), 0, dx, 0, 1);
        }
    }

    /**
     * Scrolls back to offset 0 without changing currentIndex, so action 2 skips the relayout.
     */
    public void snapBack() {
        if (scroller.isFinished()) {
            startScrollAnimation(getScrollX(), 0, -getScrollX(), 0, 2);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the scroll, updates every visible child's
        // transform and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            updateChildren();
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true keeps the whole gesture here even when no child handles it.
        super.dispatchTouchEvent(event);
        return true;
    }

    public int getCurrentImageId() {
        return currentIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i(TAG, "onInterceptTouchEvent scrollBy" + (lastTouchX - ev.getX()) + " event: " + ev.getAction());
        boolean result = true;
        int action = ev.getAction();
        // Once a drag has been detected, further moves are intercepted without re-measuring.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0x00)) {
            return result;
        }
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                touchState = 0x00;
                break;

            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down position, because lastTouchX is updated only
                // on down here.
                if ((int) Math.abs(lastTouchX - x) > touchSlop) {
                    touchState = 0x01;
                }
                break;
            // Up, cancel and any other action end the drag state so the next gesture starts fresh.
            default:
                touchState = 0x00;
                break;
        }
        if (touchState == 0x00) {
            result = false;
        }
        return result;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // needsLayout lets the scroll-end and jump runnables force a full relayout even when the
        // bounds did not change.
        if (!changed && !needsLayout) {
            return;
        }

        imageCount = getChildCount();
        // Five slots are needed, so with fewer children nothing is placed.
        if (imageCount < 5) {
            return;
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Pages are 60% of the width; for example, a width of 1000 gives 600.
        pageWidth = (int) (viewWidth * 0.6);
        if ((currentIndex < 0) || (currentIndex >= imageCount)) {
            needsLayout = false;
            return;
        }
        // Stopping the scroller and zeroing the scroll makes offset 0 mean that the current image
        // is centred, which Image3DView's transforms assume.
        scroller.abortAnimation();
        setScrollX(0);
        // Start x of slot 0 chosen so that slot 2 is centred; for width 1000 and page 600 this is
        // 200 - 1200 = -1000, placing the slots at -1000, -400, 200, 800 and 1400.
        int distX = (viewWidth - pageWidth) / 2 - pageWidth * 2;

        int[] indices = new int[] {wrapIndex(1), wrapIndex(2), wrapIndex(3), wrapIndex(4), wrapIndex(5)};
        visibleIndices = indices;
        for (int i = 0; i < indices.length; i++) {
            Image3DView iv = (Image3DView) getChildAt(indices[i]);
            // Each child is inset 10 px on both sides, leaving a 20 px gap between neighbours.
            iv.layout(distX + 10, 0, distX + pageWidth - 10, viewHeight);
            // The snapshot is taken after layout so that the child reads its new width.
            iv.captureSnapshot();
            distX += pageWidth;
        }

        updateChildren();
        needsLayout = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an animation runs, touches are ignored, so a drag cannot start in the middle of a
        // page change.
        if (scroller.isFinished()) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(event);
            int action = event.getAction();
            float x = event.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = x;
                    break;

                case MotionEvent.ACTION_UP:
                    // Compute touch velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    int xVelocity = (int) velocityTracker.getXVelocity();

                    // Determine what action to take.
                    if (isSwipeToNext(xVelocity)) {
                        showNext();
                    } else if (isSwipeToPrevious(xVelocity)) {
                        showPrevious();
                    } else {
                        snapBack();
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left gives a positive delta, scrolling toward the next
                    // image.
                    int delta = (int) (lastTouchX - x);
                    lastTouchX = x;
                    scrollBy(delta, 0);
                    updateChildren();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Set current image view with specified index. Switch view will notify the change listeners after setting image.
     */
    public void setCurrentImage(int idx) {
        // The jump is posted to the static SwitchHandler, so jumpTo runs later on that handler's
        // looper rather than in the caller.
        Message msg = new Message();
        msg.what = SwitchHandler.SWITCH_JUMP_TO;
        msg.obj = this;
        msg.arg1 = idx;
        messageHandler.sendMessage(msg);
    }

    /**
     * Steps one image at a time; aborting the scroller before each step makes isFinished true, so
     * showNext and showPrevious are not skipped. Each step moves currentIndex by one, which ends
     * the loop, and each step also posts its own relayout.
     */
    public void setImage(int idx) {
        int index = idx;
        if (index < 0) {
            index = 0;
        }
        if (index > imageCount - 1) {
            index = imageCount - 1;
        }
        if (currentIndex < index) {
            while (currentIndex < index) {
                scroller.abortAnimation();
                showNext();
            }
        } else if (currentIndex > index) {
            while (currentIndex > index) {
                scroller.abortAnimation();
                showPrevious();
            }
        }
    }

    public void setOnImageSwitchListener(OnImageChangedListener listener) {
        this.listener = listener;
    }
}
