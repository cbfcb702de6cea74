/*
 * Adapts a sectioned adapter for a plain ListView. Each list row is a WrapperView holding the
 * delegate's item view and, on rows that begin a section, the delegate's header view above it.
 * Counts, ids, view types and enabled states pass straight through, and the delegate's data
 * changes are forwarded so the list refreshes. getView recycles the WrapperView and hands its old
 * item and header back to the delegate as convert views.
 */
package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Wraps a {@link StickyListHeadersAdapter} for the inner ListView: each row is the delegate's row,
 * with the section header above it when the row opens a section. Positions are the delegate's.
 */
class AdapterWrapper extends BaseAdapter {

	/** one list row: optional header on top, the delegate's row below */
	static class WrapperView extends LinearLayout {
		View header;
		View item;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void update(View header, View item) {
			// Views are swapped only when the delegate returned a different object, so a reused
			// view stays in place.
			if (this.item != item) {
				if (this.item != null) {
					removeView(this.item);
				}
				this.item = item;
				addView(item);
			}
			if (this.header != header) {
				if (this.header != null) {
					removeView(this.header);
				}
				this.header = header;
				if (header != null) {
					// Index 0 keeps the header above the item, whatever order they were added in.
					addView(header, 0);
				}
			}
		}
	}

	interface OnHeaderClickListener {
		void onHeaderClick(View header, int itemPosition, long headerId);
	}

	final StickyListHeadersAdapter mDelegate;
	private final Context mContext;
	private OnHeaderClickListener mOnHeaderClickListener;

	AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
		this.mContext = context;
		this.mDelegate = delegate;
		// Forwarding the delegate's changes and invalidations lets the ListView, which observes
		// this wrapper, redraw.
		delegate.registerDataSetObserver(new DataSetObserver() {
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

	void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.mOnHeaderClickListener = listener;
	}

	/** true when position starts a new section */
	boolean hasHeader(int position) {
		// Section ids [1, 1, 2] give headers at 0 and 2; position 0 always gets one.
		return position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
	}

	@Override
	public int getCount() {
		return mDelegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDelegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDelegate.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mDelegate.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mDelegate.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDelegate.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDelegate.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDelegate.isEnabled(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(mContext);
		// The previous item and header are offered as convert views; the delegate may return them
		// or new views.
		View item = mDelegate.getView(position, wrapper.item, wrapper);
		View header = null;
		if (hasHeader(position)) {
			header = mDelegate.getHeaderView(position, wrapper.header, wrapper);
			final View clicked = header;
			// The listener is set on every bind so it reports this row's position, not the one the
			// recycled header showed before.
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnHeaderClickListener != null) {
						mOnHeaderClickListener.onHeaderClick(clicked, position, mDelegate.getHeaderId(position));
					}
				}
			});
		}
		// A view has one parent; a view the delegate returned that still sits in another wrapper
		// is detached first, or addView would throw.
		if (item.getParent() != null && item.getParent() != wrapper) {
			((ViewGroup) item.getParent()).removeView(item);
		}
		if (header != null && header.getParent() != null && header.getParent() != wrapper) {
			((ViewGroup) header.getParent()).removeView(header);
		}
		wrapper.update(header, item);
		return wrapper;
	}
}
