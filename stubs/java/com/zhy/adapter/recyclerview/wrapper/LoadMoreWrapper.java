// Stand-in for zhy base-rvadapter (com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper): shows a
// load-more view after the wrapped adapter's items and asks the listener for more when it is bound.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter inner;
    private View loadMoreView;
    private int loadMoreLayoutId;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new HeaderAndFooterWrapper.ForwardingObserver(this));
    }

    public LoadMoreWrapper setLoadMoreView(View view) {
        loadMoreView = view;
        return this;
    }

    public LoadMoreWrapper setLoadMoreView(int layoutId) {
        loadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    private boolean hasLoadMore() {
        return loadMoreView != null || loadMoreLayoutId != 0;
    }

    private boolean isLoadMorePosition(int position) {
        return hasLoadMore() && position >= inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = loadMoreView != null ? loadMoreView
                    : android.view.LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutId, parent, false);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new HeaderAndFooterWrapper.FixedHolder(view);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        inner.onBindViewHolder(holder, position);
    }

    // This stub sets no span lookup, so in a grid the load-more view takes only one span, unlike
    // the library's wrapper, which gives it the whole row.
    @Override
    public int getItemCount() {
        return inner.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
