/*
 * Builds two 300 ms TranslateAnimations measured in the view's own height, each the reverse of the
 * other. Each call returns a new object, so a caller can add listeners without affecting other
 * callers.
 */
package com.norreza.weike.android.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for panels that drop in from the top of their place and slide back up.
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    /**
     * Slides a view in from one own height above its place.
     */
    public static Animation getShowAnimation() {
        // Y moves from -1 to 0 of the view's own height. A 200 px panel starts 200 px above its
        // place and ends exactly at it.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Slides a view up out of its place by one own height.
     */
    public static Animation getHideAnimation() {
        // fillAfter is not set, so once the animation ends the view shows at its place again
        // unless the caller hides it.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
