/*
 * Adapter that shows one name per row and recycles row views. setData swaps in a new array and
 * redraws; the array is held as given, not copied.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Rows of a selection dialog: one name per row, in the order given.
 */
public class Searche_Select_Dialog_Adapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private String[] names;

	public Searche_Select_Dialog_Adapter(Context context, String[] names) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.names = names;
	}

	/** shows these names instead (the dialog's search filter) */
	public void setData(String[] names) {
		this.names = names;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array shows as an empty list instead of failing.
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions throw, like any array index.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_search_select_dialog, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(names[position]);
		return convertView;
	}
}
