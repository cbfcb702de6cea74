/*
 * Places the row's content at full width and the menu view just beyond its right edge, then moves
 * both by scrolling the row sideways. At scrollX 0 only the content shows; at scrollX equal to the
 * menu width the whole menu shows. swipe follows the finger directly, while smoothOpen and
 * smoothCloseMenu start a Scroller that computeScroll advances on each frame. The open flag
 * records the target state as soon as an animation starts.
 */
package com.norreza.epwk_lib.widget.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A row of a SwipeMenuListView: the adapter's row view, with the swipe menu beside it on the
 * right. Swiping scrolls the row left to show the menu.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final View contentView;
    private final SwipeMenuView menuView;
    private final Scroller scroller;
    private boolean open;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.scroller = new Scroller(getContext());
        ViewGroup.LayoutParams clp = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                clp != null && clp.height > 0 ? clp.height : LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public boolean isOpen() {
        return open;
    }

    int getMenuWidth() {
        return menuView.getMenuWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int h = contentView.getMeasuredHeight();
        // The menu is forced to its own width and to the content's height, so its buttons are as
        // tall as the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // The row is exactly as tall as its content, so the menu never adds height.
        setMeasuredDimension(resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        contentView.layout(0, 0, w, contentView.getMeasuredHeight());
        // Laid out past the right edge, so the menu shows only once the row scrolls left.
        menuView.layout(w, 0, w + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    /** follow the finger: dx is how far the row is pulled left */
    void swipe(int dx) {
        // Clamped to 0 through the menu width: with a 200 px menu, a pull of 260 stops at 200 and
        // a pull to the right stays at 0.
        int x = Math.max(0, Math.min(getMenuWidth(), dx));
        scrollTo(x, 0);
    }

    void smoothOpen() {
        open = true;
        // Animates over 250 ms from wherever the finger let go to the full menu width.
        scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 250);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        open = false;
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        postInvalidate();
    }

    void closeMenu() {
        open = false;
        // Stops any running animation, so that a recycled row shows closed at once.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's next x and asks for another frame until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
