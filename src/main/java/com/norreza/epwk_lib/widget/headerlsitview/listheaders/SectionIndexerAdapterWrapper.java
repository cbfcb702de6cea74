/*
 * Wraps a StickyListHeadersAdapter that also implements SectionIndexer, so the wrapper exposes the
 * same section index to the list. Every SectionIndexer call is passed straight to the wrapped
 * adapter.
 */
package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.content.Context;
import android.widget.SectionIndexer;

class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

	final SectionIndexer mSectionIndexerDelegate;

	SectionIndexerAdapterWrapper(Context context,
                                 StickyListHeadersAdapter delegate) {
		// The cast below throws ClassCastException unless the delegate implements SectionIndexer.
		super(context, delegate);
		// 被包装的adapter同时作为SectionIndexer使用
		mSectionIndexerDelegate = (SectionIndexer) delegate;
	}

	// 以下方法直接转发给被包装的adapter
	@Override
	public int getPositionForSection(int section) {
		return mSectionIndexerDelegate.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mSectionIndexerDelegate.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mSectionIndexerDelegate.getSections();
	}

}
