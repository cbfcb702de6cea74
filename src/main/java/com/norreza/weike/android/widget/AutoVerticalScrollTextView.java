/*
 * Shows one line of text at a time, and on each text switch slides the old line out and the new
 * one in along the vertical axis. The view serves as its own TextSwitcher factory, producing
 * single-line TextViews that end in an ellipsis. It installs one entering and one leaving
 * VerticalScrollAnimation. Each animation reads the switcher's size when the framework initializes
 * it and uses the height as the slide distance.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import com.norreza.weike.android.R;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    
    private VerticalScrollAnimation inAnimation, outAnimation;
    private Context context;
    
    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }
    
    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        initAnimations();
        
    }
    
    private void initAnimations() {
        setFactory(this);
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
        
    }
    
    @Override
    public TextView makeView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(13);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_001f));
        return tv;
    }
    
    
    /**
     * Every animation runs 1200 ms with an accelerating interpolator, so the motion starts slowly
     * and speeds up. fillAfter false drops the offset once the animation ends.
     */
    private VerticalScrollAnimation createAnimation(boolean isEntering, boolean isForward) {
        VerticalScrollAnimation anim = new VerticalScrollAnimation(isEntering, isForward);
        anim.setDuration(1200);
        anim.setFillAfter(false);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
    class VerticalScrollAnimation extends Animation {
        
        private final boolean isEntering;
        private final boolean isForward;
        
        private float pivotX;
        private float pivotY;
        private Camera camera;
        
        public VerticalScrollAnimation(boolean isEntering, boolean isForward) {
            this.isEntering = isEntering;
            this.isForward = isForward;
        }
        
        /**
         * Offsets the child by a fraction of the switcher height. The entering view goes from one
         * height away at t = 0 to rest at t = 1, and the leaving view from rest to one height
         * away, in the same direction. With height 40 at t = 0.25, the entering offset is 40 ×
         * −0.75 = −30 and the leaving offset is 10; isForward false flips both signs.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float pivotX = this.pivotX;
            final float pivotY = this.pivotY;
            final Camera camera = this.camera;
            
            final boolean isForward = this.isForward;
            final int direction = isForward ? 1 : -1;
            
            final Matrix matrix = t.getMatrix();
            
            camera.save();
            if (isEntering) {
                camera.translate(0, direction * pivotY * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, direction * pivotY * (interpolatedTime), 0);
            }
            
            camera.getMatrix(matrix);
            camera.restore();
            
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
        
        /**
         * Creates the Camera and takes the pivot from the whole switcher's width and height rather
         * than the child sizes passed in. applyTransformation depends on this having run first,
         * since camera is null until then.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            this.pivotY =AutoVerticalScrollTextView.this.getHeight();
            this.pivotX = AutoVerticalScrollTextView.this.getWidth();
        }
    }
    
}
