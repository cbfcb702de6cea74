// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.ScrollIndicatorView): a
// horizontally scrolling row of tabs with a scroll bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabLayout;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener selectedListener;
    private OnIndicatorItemClickListener clickListener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private boolean splitAuto = true;
    private int currentItem = -1;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** When true the tabs share the width equally. */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        buildTabs();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        buildTabs();
    }

    private void buildTabs() {
        if (adapter == null) {
            return;
        }
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, tabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && clickListener.onItemClick(v, position)) {
                        return;
                    }
                    setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = splitAuto
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabLayout.addView(tab, lp);
        }
        int selected = currentItem;
        currentItem = -1;
        if (adapter.getCount() > 0) {
            setCurrentItem(Math.max(0, Math.min(selected, adapter.getCount() - 1)));
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (item == currentItem || item < 0 || item >= tabLayout.getChildCount()) {
            return;
        }
        int pre = currentItem;
        currentItem = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                // Percent is only ever 0 or 1 here, so tab looks snap from one state to the other;
                // the library also reports fractions while its pager is being swiped.
                transitionListener.onTransition(tab, i, i == item ? 1f : 0f);
            }
        }
        final View selected = tabLayout.getChildAt(item);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
            }
        });
        invalidate();
        if (selectedListener != null) {
            selectedListener.onItemSelected(selected, item, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < tabLayout.getChildCount() ? tabLayout.getChildAt(item) : null;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getItemView(currentItem);
        if (scrollBar != null && selected != null) {
            // The bar is redrawn under the selected tab only, so it jumps between tabs; the
            // library slides it across as the pager scrolls.
            scrollBar.draw(canvas, selected.getLeft(), selected.getRight(), getHeight());
        }
    }
}
