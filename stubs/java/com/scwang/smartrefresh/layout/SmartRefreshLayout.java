// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pulling the
// content down past the header refreshes, pulling it up past the footer loads more; the listeners are
// called and the content springs back when finishRefresh()/finishLoadMore() is called.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    /**
     * This flag is only stored and read back here, so nothing starts a load when the list is flung
     * to its end; the library's auto load-more does start one.
     */
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // With no header or footer child this stub adds a ClassicsHeader and ClassicsFooter. The
        // library falls back to its default creators, which give a BezierRadarHeader and a
        // BallPulseFooter.
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter) && isAttachedToWindow()) {
            content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null) {
            onFinishInflate();
        }
    }

    // ----- measuring and placing -----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int ws = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
            int hs;
            if (child == content) {
                hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : lp.height == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
                child.measure(ws, hs);
                contentH = child.getMeasuredHeight();
            } else {
                hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(ws, hs);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                int bottom = getMeasuredHeight() - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    private int headerHeight() {
        return header == null ? 0 : Math.max(header.getView().getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return footer == null ? 0 : Math.max(footer.getView().getMeasuredHeight(), 1);
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    // ----- touch -----

    private View scrollTarget() {
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() == VISIBLE && (view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof ScrollingView || view instanceof WebView)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return enableRefresh && target != null && !target.canScrollVertically(-1)
                && state != RefreshState.Loading;
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return enableLoadMore && target != null && !target.canScrollVertically(1)
                && state != RefreshState.Refreshing;
    }

    /**
     * Drags are taken only by intercepting touch events. The library also takes part in nested
     * scrolling, which this stub does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && (state == RefreshState.None || spinner != 0)) {
                    if ((dy > 0 && (canPullDown() || spinner > 0)) || (dy < 0 && (canPullUp() || spinner < 0))) {
                        dragging = true;
                        lastY = ev.getY();
                        cancelAnimator();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                int next = (int) (spinner + (ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                if (next > 0 && !enableRefresh) {
                    next = 0;
                }
                if (next < 0 && !enableLoadMore) {
                    next = 0;
                }
                int maxDown = (int) (headerHeight() * MAX_DRAG_RATE);
                int maxUp = (int) (footerHeight() * MAX_DRAG_RATE);
                moveSpinner(Math.max(-maxUp, Math.min(maxDown, next)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        int hh = headerHeight();
        int fh = footerHeight();
        if (isDragging && state != RefreshState.Refreshing && state != RefreshState.Loading) {
            if (value > 0) {
                setState(value >= hh ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (value < 0) {
                setState(-value >= fh && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        if (multiPurposeListener != null) {
            if (value >= 0 && header != null) {
                multiPurposeListener.onHeaderMoving(header, isDragging, value / (float) hh, value, hh, (int) (hh * MAX_DRAG_RATE));
            }
            if (value <= 0 && footer != null) {
                multiPurposeListener.onFooterMoving(footer, isDragging, -value / (float) fh, -value, fh, (int) (fh * MAX_DRAG_RATE));
            }
        }
    }

    private void release() {
        int hh = headerHeight();
        int fh = footerHeight();
        if (spinner > 0) {
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderReleased(header, hh, (int) (hh * MAX_DRAG_RATE));
            }
            if (state == RefreshState.ReleaseToRefresh || state == RefreshState.Refreshing) {
                boolean start = state != RefreshState.Refreshing;
                animateTo(hh);
                if (start) {
                    startRefresh();
                }
                return;
            }
        } else if (spinner < 0) {
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterReleased(footer, fh, (int) (fh * MAX_DRAG_RATE));
            }
            if (state == RefreshState.ReleaseToLoad || state == RefreshState.Loading) {
                boolean start = state != RefreshState.Loading;
                animateTo(-fh);
                if (start) {
                    startLoadMore();
                }
                return;
            }
        }
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            setState(RefreshState.None);
        }
        animateTo(0);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(header, headerHeight(), (int) (headerHeight() * MAX_DRAG_RATE));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null && multiPurposeListener != refreshListener) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (multiPurposeListener != null) {
            multiPurposeListener.onFooterStartAnimator(footer, footerHeight(), (int) (footerHeight() * MAX_DRAG_RATE));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null && multiPurposeListener != loadMoreListener) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(int target) {
        cancelAnimator();
        if (spinner == target) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    /**
     * The layout always springs back a fixed 300 ms after the finish state. The library waits for
     * the delay that the header's or footer's onFinish returns, and this stub never calls
     * onFinish.
     */
    private void finishTo(final RefreshState finishState) {
        setState(finishState);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == finishState) {
                    setState(RefreshState.None);
                    animateTo(0);
                }
            }
        }, 300);
    }

    // ----- RefreshLayout -----

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public boolean isEnableAutoLoadMore() {
        return enableAutoLoadMore;
    }

    @Override
    public SmartRefreshLayout setFooterHeight(float dp) {
        if (footer != null) {
            View view = footer.getView();
            LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = DensityUtil.dp2px(dp);
                view.setLayoutParams(lp);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderFinish(header, true);
            }
            finishTo(RefreshState.RefreshFinish);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterFinish(footer, true);
            }
            finishTo(RefreshState.LoadFinish);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    public RefreshState getState() {
        return state;
    }
}
