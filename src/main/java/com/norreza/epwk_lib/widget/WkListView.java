/*
 * Adds a header row and a load-more footer around the caller's adapter, and drives the footer from
 * a few flags. loadEnable says whether more can load; loading blocks a second onLoadMore until
 * stopLoadMore or a setLoadEnable method clears it. The list stays its own scroll listener,
 * forwards scroll events to the caller's listener, then checks whether the last row is in view.
 * The footer is attached in the first setAdapter and stays hidden until a setLoadEnable method
 * shows it.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a load-more footer: when the last row comes into view (or the footer is
 * tapped) and loading is enabled, it shows the loading state and calls
 * {@link OnWkListViewListener#onLoadMore()}; {@link #stopLoadMore()} ends the loading.
 * With loading disabled the footer shows the end text; tapping it then calls the
 * {@link OnWkListViewEndTextListener}.
 */
public class WkListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnWkListViewListener {
        void onLoadMore();
    }

    public interface OnWkListViewEndTextListener {
        void onMyClick();
    }

    private RKXListViewFooter footerView;
    private boolean footerAdded = false;
    private boolean loadEnable = false;
    private boolean loading = false;
    private OnWkListViewListener listener;
    private OnWkListViewEndTextListener endTextListener;
    /**
     * The caller's scroll listener; the list itself stays registered with ListView and forwards to
     * it.
     */
    private OnScrollListener outerScrollListener;

    public WkListView(Context context) {
        super(context);
        init(context);
    }

    public WkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // the collapsed header row its callers count ahead of the adapter's rows (position - 1)
        addHeaderView(new RKXListViewHeader(context));
        footerView = new RKXListViewFooter(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadEnable) {
                    startLoadMore();
                } else if (endTextListener != null) {
                    endTextListener.onMyClick();
                }
            }
        });
        // Registers through super, since the override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, however many adapters are set, and starts hidden.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
            footerView.hide();
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    public void setOnWkListViewListener(OnWkListViewListener listener) {
        this.listener = listener;
    }

    public void setOnWkListViewEndTextListener(OnWkListViewEndTextListener listener) {
        this.endTextListener = listener;
    }

    /** enable or disable loading more; disabled, the footer shows the "no more" text */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        loading = false;
        footerView.show();
        footerView.setState(enable ? RKXListViewFooter.STATE_NORMAL : RKXListViewFooter.STATE_NOMORE);
    }

    /** as {@link #setLoadEnable(boolean)}, with the text the footer shows when there is no more */
    public void setLoadEnable(boolean enable, String endText) {
        footerView.setNoMoreMsg(endText);
        // the state is set again so that the new text shows
        footerView.setState(RKXListViewFooter.STATE_NORMAL);
        setLoadEnable(enable);
    }

    /** enable or disable loading more; disabled, the footer is hidden */
    public void setLoadEnableAndHide(boolean enable) {
        loadEnable = enable;
        loading = false;
        if (enable) {
            footerView.show();
            footerView.setState(RKXListViewFooter.STATE_NORMAL);
        } else {
            footerView.hide();
        }
    }

    /** the load started by onLoadMore has ended */
    /** load more stays enable / disable; the footer is hidden when hide, else shown in its normal state */
    public void setLoadEnableAndHide(boolean enable, boolean hide) {
        loadEnable = enable;
        loading = false;
        if (hide) {
            footerView.hide();
        } else {
            footerView.show();
            footerView.setState(RKXListViewFooter.STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        loading = false;
        // When loading was disabled meanwhile, the footer keeps the state that setting gave it.
        if (loadEnable) {
            footerView.setState(RKXListViewFooter.STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        // Guards both triggers, scroll and footer tap, so repeated scroll callbacks near the end
        // start only one load.
        if (loading || !loadEnable) return;
        loading = true;
        footerView.setState(RKXListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The first test needs at least one adapter row besides the header and footer; the second
        // means the last row is in view. Header, 10 rows and footer make 12, so first visible 5
        // with 7 visible reaches 12 and starts a load.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    /** give a ListView inside another scrolling view the height of all its rows */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is made anew with no convert view, so this costs one getView per row.
            View item = adapter.getView(i, null, listView);
            // Measures each row with no size limit, since a MeasureSpec of 0 is UNSPECIFIED with
            // size 0.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus one divider between each pair: three rows of 100 px with 2 px dividers give
        // 304.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
