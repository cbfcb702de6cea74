package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections: rows with the same header id share one header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/** the header shown above the section that position belongs to */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** rows with equal ids belong to one section */
	long getHeaderId(int position);
}
