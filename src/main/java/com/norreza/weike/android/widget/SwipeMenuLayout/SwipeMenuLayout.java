/*
 * Lays the children side by side: the content fills the row width, and the menu children sit past
 * its right edge. Swiping changes scrollX between 0 (closed) and menuWidth (open).
 * onInterceptTouchEvent takes over a gesture once horizontal travel passes the touch slop.
 * onTouchEvent then scrolls with the finger, and on release a Scroller animates to open or closed,
 * driven frame by frame by computeScroll.
 */
package com.norreza.weike.android.widget.SwipeMenuLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：第一个子 View 是内容，其后的子 View 排在内容右侧作为菜单，向左滑动露出菜单。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private boolean enableSwipe = true;
    private float downX, lastX;
    private boolean dragging;
    /**
     * The summed width of the visible menu children, recomputed on each measure; it is the upper
     * limit for scrollX.
     */
    private int menuWidth;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes onTouchEvent accept ACTION_DOWN, so the MOVE and UP events of the
        // gesture also reach this view.
        setClickable(true);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        if (!enableSwipe) {
            quickClose();
        }
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }

    /** Slides the menu shut. */
    public void closeMenuAnim() {
        // Animates from the current scroll to 0 over 250 ms; invalidate starts the computeScroll
        // loop.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    /** Shuts the menu at once. */
    public void quickClose() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset before summing, so menu children that have become GONE drop out of the width.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                // AT_MOST lets each menu child take its own width, up to the row width.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                menuWidth += child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Second pass: a menu child shorter than the row is remeasured at its own width and the
        // row height. For example, a button 80 px tall in a row 120 px tall becomes exactly 120 px
        // tall.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != height) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // resolveSize keeps the height within what the parent's spec allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Ignores l and t and lays out from x = 0. With a width of 1080 and two buttons of 200
            // px, the content spans 0..1080 and the buttons span 1080..1280 and 1280..1480, so
            // menuWidth is 400.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts, so vertical motion stays with the parent and list
                // scrolling still works.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops the parent, typically a scrolling list, from taking over the rest of
                    // the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipe) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left raises scrollX, and the result is clamped to
                    // 0..menuWidth. Example: with scrollX at 100, lastX at 500 and the finger now
                    // at 460, x becomes 140.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Snaps past the halfway point. With menuWidth 400, a release at 250 opens to
                    // 400 and a release at 150 closes to 0.
                    int target = getScrollX() > menuWidth / 2 ? menuWidth : 0;
                    scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
                    invalidate();
                    // Returning true here skips super.onTouchEvent, so no click fires on the
                    // content after a drag.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Moves to the scroller's current position and requests another frame until the
            // scroller reports that it has finished.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
