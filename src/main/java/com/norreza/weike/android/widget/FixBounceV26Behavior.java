package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * 高于8.0,AppbarLayout 滑动回弹bug问题
 */

public class FixBounceV26Behavior extends AppBarLayout.Behavior {

    private OverScroller scroller;

    /**
     * Only the (Context, AttributeSet) constructor creates the scroller, and onNestedPreScroll
     * relies on it.
     */
    public FixBounceV26Behavior() {
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * Puts this OverScroller into the "scroller" field three superclasses up, so aborting
     * it here stops that class's fling. If the field is not found, the exception is dropped and
     * the scroller is used only locally.
     */
    private void initScroller(Context context) {
        if (scroller != null) {
            return;
        }
        scroller = new OverScroller(context);
        try {
            Class<?> headerBehaClass = getClass().getSuperclass().getSuperclass().getSuperclass();
            Field field = headerBehaClass.getDeclaredField("scroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // Type 1 is the non-touch (fling) nested scroll.
        if (type == 1) {//非触摸（惯性）滑动时停止滚动动画
            if (scroller.computeScrollOffset()) scroller.abortAnimation();
            if (getTopAndBottomOffset() == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
