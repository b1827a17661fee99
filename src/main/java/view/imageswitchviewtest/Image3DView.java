/*
 * ImageView that, once it holds a snapshot of its own drawing, draws that bitmap through a Camera
 * transform instead of the normal image. Image3DSwitchView calls captureSnapshot after layout and
 * setState with the slot (0 to 4) and scroll offset as the scroll changes. onDraw then checks
 * isVisible, computes rotation, depth and pivot in applyTransform, and draws the transformed
 * snapshot. Every image setter drops the snapshot and captures a new one.
 */
package view.imageswitchviewtest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws a snapshot of itself with a 3D rotation, depending on its position in the switch view and
 * the current scroll offset.
 */
public class Image3DView extends ImageView {
    private static final int ROTATION_DEGREE = 50;
    private static final int TRANSLATION_DISTANCE = 150;
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();

    private int switchWidth;
    private int viewWidth;
    private Bitmap snapshot;
    private int positionMark;
    private float rotationY;
    private float translationZ;
    private float pivotX;
    private int scrollX;

    public Image3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyTransform() {
        // Degrees of rotation per pixel of scroll; for example, a viewWidth of 620 gives about
        // 0.08 degrees per pixel.
        float rotatingX = ROTATION_DEGREE / (float) (viewWidth);
        // Depth per pixel of scroll, spread over the side margin; a switch of 1000 and a view of
        // 620 give 150 / 190, about 0.79.
        float translatingX = TRANSLATION_DISTANCE / (float) ((switchWidth - viewWidth) / 2);
        // Slot 2 is the centre, slots 0 and 1 lie to its left and 3 and 4 to its right. Left-side
        // views turn about their right edge and right-side views about x = -20. At scroll 0, slot
        // 1 sits at 310 degrees, slot 2 at 0 and slot 3 at 50, so the neighbours lean 50 degrees
        // toward the centre.
        switch (positionMark) {
            case 0:
                pivotX = viewWidth;
                rotationY = 360 - rotatingX * (2 * viewWidth + scrollX);
                if (scrollX < -viewWidth) {
                    translationZ = 0;
                } else {
                    translationZ = (viewWidth + scrollX) * translatingX;
                }
                break;
            case 1:
                if (scrollX > 0) {
                    pivotX = viewWidth;
                    rotationY = 310 - rotatingX * scrollX;
                    // As the scroll moves this view further left, positive translationZ pushes it
                    // back.
                    translationZ = scrollX * translatingX;
                } else {
                    if (scrollX < -viewWidth) {
                        pivotX = -20;
                        rotationY = rotatingX * (-scrollX - viewWidth);
                    } else {
                        pivotX = viewWidth;
                        rotationY = 360 - rotatingX * (viewWidth + scrollX);
                    }
                    translationZ = 0;
                }
                break;
            case 2:
                if (scrollX > 0) {
                    pivotX = viewWidth;
                    rotationY = 360 - rotatingX * scrollX;
                    translationZ = 0;
                    if (scrollX > viewWidth) {
                        translationZ = (scrollX - viewWidth) * translatingX;
                    }
                } else {
                    pivotX = -20;
                    rotationY = rotatingX * -scrollX;
                    translationZ = 0;
                    if (scrollX < -viewWidth) {
                        // Past one view width either way, the centre image starts to recede in
                        // depth as well as turn.
                        translationZ = -(viewWidth + scrollX) * translatingX;
                    }
                }
                break;
            case 3:
                if (scrollX < 0) {
                    pivotX = -20;
                    rotationY = 50 - rotatingX * scrollX;
                    translationZ = -scrollX * translatingX;
                } else {
                    if (scrollX > viewWidth) {
                        pivotX = viewWidth;
                        rotationY = 360 - rotatingX * (scrollX - viewWidth);
                    } else {
                        pivotX = -20;
                        rotationY = 50 - rotatingX * scrollX;
                    }
                    translationZ = 0;
                }
                break;
            case 4:
                pivotX = -20;
                rotationY = rotatingX * (2 * viewWidth - scrollX);
                if (scrollX > viewWidth) {
                    translationZ = 0;
                } else {
                    translationZ = (viewWidth - scrollX) * translatingX;
                }
                break;
        }
    }

    /**
     * Decides whether the slot is on screen at this offset; with a switch of 1000 and a view of
     * 620, slot 1 is drawn while scrollX is at most 190, and slot 2 between -810 and 810.
     */
    private boolean isVisible() {
        boolean result;
        switch (positionMark) {
            case 0:
                result = (scrollX < (switchWidth - viewWidth) / 2 - viewWidth);
                break;
            case 1:
                result = (scrollX <= (switchWidth - viewWidth) / 2);
                break;
            case 2:
                result = (scrollX <= (switchWidth / 2 + viewWidth / 2)
                        && scrollX >= -switchWidth / 2 - viewWidth / 2);
                break;
            case 3:
                result = (scrollX >= -(switchWidth - viewWidth) / 2);
                break;
            case 4:
                result = (scrollX > viewWidth - (switchWidth - viewWidth) / 2);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * capture snapshot of the image view to produce 3D rotate effect
     */
    public void captureSnapshot() {
        // The snapshot is kept until an image setter clears it, so a layout does not rebuild it.
        if (snapshot == null) {
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            snapshot = getDrawingCache();
        }
        // This is the static width stored by Image3DSwitchView.onLayout.
        switchWidth = Image3DSwitchView.viewWidth;
        // We need to broad the width in order to make gap between adjacent two 3D view
        viewWidth = getWidth() + 20;
    }

    /**
     * Only stores values; the caller triggers the redraw.
     */
    public void setState(int posMark, int scrollX) {
        this.positionMark = posMark;
        this.scrollX = scrollX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until a snapshot exists, the normal ImageView drawing is used.
        if (snapshot == null) {
            super.onDraw(canvas);
        } else {
            if (isVisible()) {
                applyTransform();
                // save and restore keep camera rotations from piling up across draws.
                camera.save();
                camera.translate(0, 0, translationZ);
                camera.rotateY(rotationY);
                camera.getMatrix(matrix);
                camera.restore();
                // The pre and post translations move the rotation centre from the bitmap origin to
                // (pivotX, mid-height).
                matrix.preTranslate(-pivotX, -getHeight() / 2);
                matrix.postTranslate(pivotX, getHeight() / 2);
                canvas.drawBitmap(snapshot, matrix, null);
            }
        }
    }

    /**
     * Each image setter clears the snapshot and captures a new one so that the 3D drawing shows
     * the new image; the three setters below do the same.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        snapshot = null;
        captureSnapshot();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        snapshot = null;
        captureSnapshot();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        snapshot = null;
        captureSnapshot();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        snapshot = null;
        captureSnapshot();
    }
}
