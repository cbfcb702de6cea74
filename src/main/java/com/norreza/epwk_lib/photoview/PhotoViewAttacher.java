/*
 * Keeps three matrices: baseMatrix fits the picture inside the view, suppMatrix holds the user's
 * zoom and pan on top of that, and drawMatrix, their product, is what the view draws. Touches go
 * to a pinch detector and a gesture detector, which both change only suppMatrix. Every change ends
 * in checkAndDisplayMatrix, which pulls the picture back on screen and installs the product. A new
 * drawable or new bounds rebuild the fit and reset the zoom to 1.
 */
package com.norreza.epwk_lib.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom, drag and double-tap zoom. The picture is first fitted to the
 * view and centred; a single tap on the picture reports where it fell, as fractions of the
 * picture's width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom limits are relative to the fitted size: 1 is fitted, 2 is the first double-tap step,
     * and 4 is the most that a pinch or a double tap can reach.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Ignores zooming in at the top limit and zooming out at the bottom one; for
                // example, at scale 4 a factor of 1.2 does nothing, while a factor of 0.8
                // proceeds.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the result; for example, scale 3.5 with factor 1.5 would give 5.25,
                    // so target is 4 and suppMatrix scales by 4/3.5 about the fingers' focus
                    // point.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                // GestureDetector reports the distance as the previous position minus the current
                // one, so the values are negated to move the picture along with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Only taps inside the drawn picture are reported; for example, with the
                    // picture drawn from left 100 and 400 wide, a tap at x 300 gives (300 − 100) /
                    // 400 = 0.5.
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles 1 to 2 to 4 to 1: a scale below 2 goes to 2, a scale from 2 up to below 4
                // goes to 4, and 4 goes back to 1.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** the picture was replaced: fit it again */
    public void update() {
        updateBaseMatrix();
    }

    /**
     * Reads only the x scale of suppMatrix, so the value is the zoom relative to the fitted
     * picture; this holds because suppMatrix only ever receives uniform scales and translations.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Decided once per gesture, at the first touch: when zoomed in, the parent may not
            // intercept, so a scrolling parent cannot take the drag; at scale 1 it still can.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits only on a real change of bounds, because a refit also drops the current zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Resetting suppMatrix as well means that a new picture or a new size always starts at
        // scale 1.
        suppMatrix.reset();
        // Before layout the size is 0, and some drawables report no intrinsic size; in these cases
        // the view draws with the identity matrix and waits for a later update or layout change.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, vw, vh);
        // CENTER scales by the smaller ratio and centres the result; for example, 2000×1000 in a
        // 1000×1000 area scales by 0.5 to 1000×500, shifted 250 down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        checkAndDisplayMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** keeps the picture on screen (centred when smaller than the view) and shows it */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) return;
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // Each axis is corrected on its own. A picture no wider than the view is centred: with a
        // view 1000 wide and a picture 600 wide at left 50, dx is 150. A wider picture has any gap
        // closed: left -800 and right 700 give dx 300.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // The correction goes into suppMatrix, so the next gesture starts from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
