package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows are grouped under headers (from a {@link StickyListHeadersAdapter}): the header
 * shows above the first row of each group. Asks its listener for more rows when scrolled to the end
 * while loading is enabled.
 */
public class StickyListHeadersListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private OnHeaderClickListener headerClickListener;
    private OnLoadingMoreLinstener loadingMoreListener;
    private boolean loadable = true;
    private boolean loading;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        loadingMoreListener = listener;
    }

    /** Whether reaching the end asks for more; each call also ends the load under way. */
    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
        loading = false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            adapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadable && !loading && loadingMoreListener != null && totalItemCount > 0
                && visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadingMoreListener.OnLoadingMore();
        }
    }

    /** Each row: the group's header (on the group's first row) above the adapter's row. */
    private class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter inner;

        SectionAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null, oldItem = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.this) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(SectionAdapter.this);
            }
            row.removeAllViews();
            final long headerId = inner.getHeaderId(position);
            final View header = inner.getHeaderView(position, oldHeader, row);
            boolean first = position == 0 || inner.getHeaderId(position - 1) != headerId;
            header.setVisibility(first ? View.VISIBLE : View.GONE);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick(StickyListHeadersListView.this, header, position, headerId, false);
                    }
                }
            });
            row.addView(header);
            row.addView(inner.getView(position, oldItem, row));
            return row;
        }
    }
}
