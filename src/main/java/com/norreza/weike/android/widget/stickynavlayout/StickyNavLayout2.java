/*
 * Sizes the content child to fill the height left below the navigation bar, which makes the layout
 * taller than its parent by the header's scrollable height. As a nested-scroll parent it takes the
 * inner list's vertical pre-scrolls and pre-flings and moves itself between 0 and getMaxScroll.
 * Every position change passes through the clamped scrollTo, which also reports progress and stick
 * changes to the listener. Children are picked up only in onFinishInflate, so the three views have
 * to come from inflated XML in header, nav, content order.
 */
package com.norreza.weike.android.widget.stickynavlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * A vertical layout of three children: a header, a navigation bar and the content (usually a
 * ViewPager of scrolling lists). Scrolling the content up first slides the header away until the
 * navigation bar sticks topOffset pixels below the top; scrolling down brings the header back
 * once the inner list is at its top.
 */
public class StickyNavLayout2 extends LinearLayout implements NestedScrollingParent {

    public interface StickStateListener {
        void onScroll(int scrollY);

        void onScrollPercent(float percent);

        void onStickStateChanged(boolean snaped);
    }

    private View topView;
    private View navView;
    private View contentView;
    private int topOffset;
    /**
     * The last stick state reported, so onStickStateChanged fires only when the state flips.
     */
    private boolean isStick;
    private final OverScroller scroller;
    private StickStateListener listener;

    public StickyNavLayout2(Context context) {
        this(context, null);
    }

    public StickyNavLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
    }

    public void setOnStickStateChangeListener(StickStateListener listener) {
        this.listener = listener;
    }

    /**
     * The navigation bar sticks offset pixels below the top instead of at the top itself.
     */
    public void setTopOffset(Context context, int offset) {
        this.topOffset = offset;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = getChildAt(0);
        navView = getChildAt(1);
        contentView = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (topView == null || contentView == null) {
            return;
        }
        int navHeight = navView == null ? 0 : navView.getMeasuredHeight();
        // With a height of 1920, a 120 px bar and an offset of 100, the content gets 1700. Once
        // the header is scrolled to its limit, the bar sits at the offset and the content fills
        // the rest.
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec) - navHeight - topOffset;
        // The params height is set as well, so LinearLayout's own layout uses the same value as
        // this measure.
        contentView.getLayoutParams().height = contentHeight;
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        // Header, bar and content together exceed the parent's height, which is what gives the
        // layout room to scroll.
        setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight() + navHeight + contentHeight);
    }

    private int getMaxScroll() {
        if (topView == null) {
            return 0;
        }
        // A 600 px header with an offset of 100 scrolls 500. An offset at least as tall as the
        // header gives 0, so nothing scrolls.
        return Math.max(0, topView.getMeasuredHeight() - topOffset);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so horizontal swipes stay with the ViewPager.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Moving up (dy > 0) hides the header until it reaches the maximum. Moving down shows it
        // again only once the inner list cannot scroll further up, so the list returns to its own
        // top first.
        boolean hideTop = dy > 0 && getScrollY() < getMaxScroll();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            scrollBy(0, dy);
            // Marking dy as consumed stops the child from also scrolling by the same distance.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // No fling is taken when the header is already hidden, or on a downward fling while the
        // list can still scroll up; returning false leaves those flings to the child.
        if (getScrollY() >= getMaxScroll() || (velocityY < 0 && target.canScrollVertically(-1))) {
            return false;
        }
        // The fling is bounded to 0..getMaxScroll, and returning true keeps the child from also
        // flinging.
        scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, getMaxScroll());
        // invalidate triggers computeScroll, which steps the scroller and invalidates again each
        // frame until the fling ends.
        invalidate();
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getMaxScroll();
        if (y < 0) {
            y = 0;
        }
        if (y > max) {
            y = max;
        }
        // super.scrollTo is skipped when nothing moved, but the listener is still notified below.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (listener != null) {
            listener.onScroll(y);
            // With max 500, y = 250 gives 0.5. A max of 0 reports 0 instead of dividing by zero.
            listener.onScrollPercent(max == 0 ? 0f : (float) y / max);
        }
        // Stuck means fully collapsed; a header with nothing to collapse never counts as stuck.
        boolean stick = max > 0 && y == max;
        if (stick != isStick) {
            isStick = stick;
            if (listener != null) {
                listener.onStickStateChanged(stick);
            }
        }
    }
}
