/*
 * Lists area entries with a name, an address and a check mark. The mode is fixed at construction:
 * mode 1 never shows the mark, and every other mode shows it only on entries flagged ischeck.
 * selectItem keeps at most one entry flagged.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.ModifyAreaData;

import java.util.ArrayList;

public class ModifyAreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Only the value 1 changes behaviour, and any other value acts like 0.
	 */
	private int mode = 0;

	private ArrayList<ModifyAreaData> items;

	public ModifyAreaAdapter(Context context, int mode) {
		this.mode = mode;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	public void addItems(ArrayList<ModifyAreaData> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<ModifyAreaData> items) {
		this.items.clear();
		// Clearing first and then calling addItems replaces the contents with a single refresh.
		addItems(items);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_modify_area, parent, false);
			holder = new AreaHolder(convertView);
		} else {
			holder = (AreaHolder) convertView.getTag();
		}
		ModifyAreaData mad = items.get(position);
		holder.nameText.setText(mad.getName());
		holder.addressText.setText(mad.getAddress());
		// mode 1 never shows the check mark
		if (mode == 1) {
			holder.checkIcon.setVisibility(View.GONE);
		} else {
			// Unchecked rows use INVISIBLE rather than GONE, so the icon keeps its space and rows
			// do not shift when the selection moves.
			holder.checkIcon.setVisibility(mad.ischeck() ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ModifyAreaData getItem(int position) {
		return items.get(position);
	}

	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}

	public void selectItem(int position){
		// Every flag is cleared before one is set. Selecting index 2 of 4 leaves only index 2
		// checked. An out-of-range position throws after the flags have already been cleared.
		for (ModifyAreaData mad : items) {
			mad.setIscheck(false);
		}
		items.get(position).setIscheck(true);
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's name, address and check views and stores itself as the view tag for reuse.
	 */
	public class AreaHolder {
		private TextView nameText;
		private TextView addressText;
		private ImageView checkIcon;

		public AreaHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.area_num_type);
			addressText = (TextView) view.findViewById(R.id.area_name);
			checkIcon = (ImageView) view.findViewById(R.id.check_btn);
			view.setTag(this);
		}
	}
}
