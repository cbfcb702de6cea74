package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups; each group shows a header above its first row.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view for the group of the row at this position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id share one header. */
    long getHeaderId(int position);
}
