/*
 * Makes an app bar's fling consistent. Scroll deltas above 20 pixels seen during the nested
 * pre-scroll are remembered, and when the nested scroll stops they are replayed as a fling. Every
 * fling passes through onNestedFling, which sets the consumed flag from the kind of scrolling
 * child and raises weak velocities to a magnitude of 3500.
 */
package com.norreza.weike.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    boolean pendingFling = false;
    float flingVelocity = 0.0f;
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target,  dx,  dy, consumed);
        // A delta of 20 or less cancels the pending fling, so only the last pre-scroll step before
        // the stop decides whether a replay happens.
        if (dy > 20) {
            pendingFling = true;
            // The pixel delta is reused as a velocity: a last step of dy 40 becomes a fling of 40,
            // which onNestedFling then raises to 3500.
            flingVelocity = dy;
        } else {
            pendingFling = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        super.onStopNestedScroll(coordinatorLayout, abl, target);
        if (pendingFling) {
            onNestedFling(coordinatorLayout, abl, target, 0, flingVelocity, true);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
                     View target, float velocityX, float velocityY,
                     boolean consumed) {
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // For an upward fling on a list, the fling counts as consumed only once the first
            // visible item is past adapter position 1, so near the top the app bar can still
            // expand.
            consumed = childAdapterPosition > 1;
        } else if (target instanceof NestedScrollView && velocityY > 0 ) {
            consumed = true;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX,
                Math.abs(velocityY)< 3500.0f ? 3500.0f*(velocityY < 0 ? -1 : 1) :velocityY , consumed);
    }

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
