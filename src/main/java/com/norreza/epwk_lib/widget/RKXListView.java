/*
 * Extends ListView with a stretchable header row for pull-to-refresh and a footer row for
 * load-more, both driven from onTouchEvent. Moves at the top grow the header's visible height, and
 * moves at the last row grow the footer's bottom margin, each by the finger's travel divided by
 * 1.8. On release, a long enough pull starts a refresh or a load; then a Scroller animates the
 * height or margin back, stepped each frame in computeScroll. pullRefreshing and pullLoading stay
 * set until stopRefresh or stopLoadMore, so no second refresh or load starts in the meantime.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * A ListView with pull-down refresh (RKXListViewHeader) and pull-up / tap load-more
 * (RKXListViewFooter). Pulling the header past its height and letting go calls
 * {@link RKXListViewListener#onRefresh()}; pulling at the end, or tapping the footer, calls
 * {@link RKXListViewListener#onLoadMore()}. stopRefresh / stopLoadMore end them.
 */
public class RKXListView extends ListView implements AbsListView.OnScrollListener {

    public interface RKXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, beyond which a release starts loading more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this: a 90px drag moves the header or footer by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * A value of -1 means no event has been seen since the last release; the next event then takes
     * its own position as the reference.
     */
    private float lastY = -1;
    private Scroller scroller;
    /**
     * Tells computeScroll whether the running animation is the header height or the footer margin.
     * Only one runs at a time, since each startScroll replaces the last one.
     */
    private int scrollBack;
    private OnScrollListener outerScrollListener;
    private RKXListViewListener listener;

    private RKXListViewHeader headerView;
    private View headerContent;
    /**
     * Measured height of the header's content. It stays 0 until a layout gives a positive height,
     * and a release can only start a refresh once it is set.
     */
    private int headerViewHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private RKXListViewFooter footerView;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded = false;
    /**
     * Row count from the last onScroll, header rows and footer included, so totalItemCount - 1 is
     * the last row.
     */
    private int totalItemCount;

    public RKXListView(Context context) {
        super(context);
        init(context);
    }

    public RKXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RKXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers the list as its own scroll listener through super, because the override below
        // only stores the outer listener.
        super.setOnScrollListener(this);

        headerView = new RKXListViewHeader(context);
        headerContent = headerView.getContainer();
        addHeaderView(headerView);
        // the second row its callers count ahead of the adapter's rows (position - 2)
        addHeaderView(new View(context));

        footerView = new RKXListViewFooter(context);
        // Stays hidden until setPullLoadEnable(true); it is attached to the list in setAdapter.
        footerView.hide();

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (headerContent.getHeight() > 0) {
                    headerViewHeight = headerContent.getHeight();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, on the first setAdapter, and before the adapter reaches
        // the list.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /** header mode of the task detail (no tip text when ready) */
    public void setIsTaskDetail(boolean isTaskDetail) {
        headerView.setIsDetail(isTaskDetail);
    }

    /** footer mode of the task detail (a thin strip) */
    public void setFootDetail(boolean isTaskDetail) {
        footerView.setIsTaskDetail(isTaskDetail);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears a pending load, so a load never ended by stopLoadMore no longer
            // blocks startLoadMore.
            pullLoading = false;
            footerView.show();
            footerView.setState(RKXListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** as {@link #setPullLoadEnable(boolean)}; disabled, the footer shows the given end text */
    public void setPullLoadEnable(boolean enable, String noMoreText) {
        footerView.setNoMoreMsg(noMoreText);
        setPullLoadEnable(enable);
        if (!enable) {
            footerView.show();
            footerView.setState(RKXListViewFooter.STATE_NORMAL);
            // Runs after setPullLoadEnable(false), so the footer that call hid is shown again with
            // the end text.
            footerView.setState(RKXListViewFooter.STATE_NOMORE);
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(RKXListViewFooter.STATE_NORMAL);
        }
    }

    public void setRKXListViewListener(RKXListViewListener l) {
        listener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // The header is ready once the pull exceeds the measured content height, for example
            // 121px against 120px. Its state is left alone while a refresh runs.
            if (headerView.getVisiableHeight() > headerViewHeight) {
                headerView.setState(RKXListViewHeader.STATE_READY);
            } else {
                headerView.setState(RKXListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned at its first row while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) return;
        // While refreshing, a header no taller than its content is left as it is, holding the
        // refreshing view open.
        if (pullRefreshing && height <= headerViewHeight) return;
        int finalHeight = 0;
        // Example: refreshing with 180px visible and 120px of content scrolls from 180 by −60 over
        // 400ms; when not refreshing it scrolls all the way to 0.
        if (pullRefreshing && height > headerViewHeight) {
            finalHeight = headerViewHeight;
        }
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = footerView.getBottomMargin() + (int) delta;
        // height is the margin after the change. From 40px, a 15px step gives 55px, which crosses
        // 50 and shows the ready state.
        if (enablePullLoad && !pullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footerView.setState(RKXListViewFooter.STATE_READY);
            } else {
                footerView.setState(RKXListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Both a footer tap and a long pull arrive here; the guard makes repeated taps during one
        // load call onLoadMore only once.
        if (pullLoading || !enablePullLoad) return;
        pullLoading = true;
        footerView.setState(RKXListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is checked first: at the top row, a downward move or an already open
                // header resizes it. Only otherwise is the footer considered.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0) && enablePullRefresh) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0) && enablePullLoad) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Covers UP, CANCEL and every other action, and resets the reference so the next
            // gesture starts fresh.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !pullRefreshing
                            && headerView.getVisiableHeight() > headerViewHeight && headerViewHeight > 0) {
                        pullRefreshing = true;
                        headerView.setState(RKXListViewHeader.STATE_REFRESHING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Runs even when a refresh has just started, so an over-pulled header eases
                    // back to the content height.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A release with more than 50px of margin loads more; the margin then animates
                    // back to 0 either way.
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called each frame while the Scroller runs; postInvalidate requests another frame until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
