/*
 * Puts a plain ListView in a frame and lays one extra header view over the list's top edge. Each
 * scroll callback passes the first visible row to updateHeader, which reads that row's header id
 * from the wrapped adapter. A new header view is built only when the id changes; the view is then
 * slid up while the next row starts a section. The same callback tracks whether the last row is
 * visible and the item total, which decide when the loading-more listener fires. setAdapter wraps
 * the caller's adapter and drops any pinned header.
 */
package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list whose rows are grouped in sections, each under a header; the header of the section at
 * the top stays pinned above the list and is pushed up by the next one. Scrolling to the end
 * asks the loading-more listener for the next page while loading is enabled.
 */
public class StickyListHeadersListView extends FrameLayout {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
	}

	public interface OnLoadingMoreLinstener {
		void OnLoadingMore();
	}

	/**
	 * The inner list that holds the rows; the pinned header is added after it in the same frame,
	 * so it draws on top.
	 */
	private final ListView mList;
	private AdapterWrapper mAdapter;
	private View mHeader;
	/**
	 * Long.MIN_VALUE here and -1 in mHeaderPosition mean that no header is pinned; clearHeader
	 * restores both.
	 */
	private long mHeaderId = Long.MIN_VALUE;
	private int mHeaderPosition = -1;
	private OnHeaderClickListener mOnHeaderClickListener;
	private OnLoadingMoreLinstener mLoadingMoreListener;
	/**
	 * False until setLoadable(true) is called, so by default reaching the end of the list never
	 * asks for more.
	 */
	private boolean mLoadable;
	/**
	 * With mLastTotal, holds what the previous scroll callback saw, so the listener fires once
	 * rather than on every scroll step at the end.
	 */
	private boolean mAtEnd;
	private int mLastTotal;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mList = new ListView(context);
		addView(mList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateHeader(firstVisibleItem);
				// Example: first row 18, 3 rows visible and 21 in total gives 18 + 3 >= 21, so the
				// list is at its end; an empty list or one with no visible rows never counts.
				boolean atEnd = totalItemCount > 0 && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount;
				// asks once each time the end comes into view or the list grows while at the end
				if (atEnd && (!mAtEnd || totalItemCount != mLastTotal) && mLoadable && mLoadingMoreListener != null) {
					mLoadingMoreListener.OnLoadingMore();
				}
				mAtEnd = atEnd;
				mLastTotal = totalItemCount;
			}
		});
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (adapter == null) {
			mAdapter = null;
			mList.setAdapter(null);
			clearHeader();
			return;
		}
		mAdapter = adapter instanceof SectionIndexer
				? new SectionIndexerAdapterWrapper(getContext(), adapter)
				: new AdapterWrapper(getContext(), adapter);
		mAdapter.setOnHeaderClickListener(new AdapterWrapper.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(View header, int itemPosition, long headerId) {
				if (mOnHeaderClickListener != null) {
					// Headers clicked inside the rows report currentlySticky false; the pinned
					// copy reports true.
					mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, itemPosition, headerId, false);
				}
			}
		});
		// The pinned header belongs to the old data, so it is removed before the new adapter fills
		// the list.
		clearHeader();
		mList.setAdapter(mAdapter);
	}

	public void addHeaderView(View v) {
		mList.addHeaderView(v);
	}

	public void addFooterView(View v) {
		mList.addFooterView(v);
	}

	public void setSelection(int position) {
		mList.setSelection(position);
	}

	public void smoothScrollToPosition(int position) {
		mList.smoothScrollToPosition(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.mOnHeaderClickListener = listener;
	}

	public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
		this.mLoadingMoreListener = listener;
	}

	/** whether reaching the end of the list asks for more */
	public void setLoadable(boolean loadable) {
		this.mLoadable = loadable;
	}

	private void clearHeader() {
		if (mHeader != null) {
			removeView(mHeader);
			mHeader = null;
		}
		mHeaderId = Long.MIN_VALUE;
		mHeaderPosition = -1;
	}

	/** pins the header of the section shown at the top, pushed up by the next section's header */
	private void updateHeader(int firstVisibleItem) {
		// Turns the list position into the adapter's: with 2 added header views, firstVisibleItem
		// 5 is adapter row 3. While a list header or footer is at the top, the pinned header is
		// hidden.
		int position = firstVisibleItem - mList.getHeaderViewsCount();
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			if (mHeader != null) {
				mHeader.setVisibility(View.GONE);
			}
			return;
		}
		long headerId = mAdapter.mDelegate.getHeaderId(position);
		// Within one section the current view is kept and only its offset changes.
		if (mHeader == null || headerId != mHeaderId) {
			View header = mAdapter.mDelegate.getHeaderView(position, null, this);
			if (mHeader != null) {
				removeView(mHeader);
			}
			mHeader = header;
			mHeaderId = headerId;
			addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The click reads mHeaderPosition and mHeaderId when it happens, so it reports the
			// latest top row.
			mHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnHeaderClickListener != null) {
						mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, mHeader, mHeaderPosition, mHeaderId, true);
					}
				}
			});
		}
		mHeaderPosition = position;
		mHeader.setVisibility(View.VISIBLE);
		int offset = 0;
		// Child 1 is the row below the top one. If that row starts a section and its top lies
		// inside the pinned header, the header moves up by the overlap: a 60 px header with the
		// next row's top at 40 px gets offset -20.
		View next = mList.getChildAt(1);
		if (next instanceof AdapterWrapper.WrapperView && ((AdapterWrapper.WrapperView) next).header != null) {
			int headerHeight = mHeader.getHeight();
			if (next.getTop() < headerHeight) {
				offset = next.getTop() - headerHeight;
			}
		}
		mHeader.setTranslationY(offset);
	}
}
