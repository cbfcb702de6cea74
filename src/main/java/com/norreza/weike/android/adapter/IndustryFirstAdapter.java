/*
 * Backs a list of first-level industries and shows each item's icon resource and name in a
 * recycled row. setItems replaces and addItems appends to one backing list, and both notify
 * observers. setItemChecked stores a chosen flag on an item, and getItems returns that same list
 * with its flags.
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
import com.norreza.weike.android.model.IndustryFirstData;

import java.util.ArrayList;

public class IndustryFirstAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<IndustryFirstData> items;
	
	public IndustryFirstAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<IndustryFirstData>();
	}
	
	public void addItems(ArrayList<IndustryFirstData> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<IndustryFirstData> list) {
		items.clear();
		addItems(list);
	}
	
	@Override
	public int getCount() {
		if(items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public IndustryFirstData getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndustryFirstViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_industry_first, null);
			holder = new IndustryFirstViewHolder(convertView);
		} else {
			holder = (IndustryFirstViewHolder) convertView.getTag();
		}
		IndustryFirstData data = items.get(position);
		// The value from getDrawble is used as a drawable resource id.
		holder.iconView.setImageResource(data.getDrawble());
		holder.nameView.setText(data.getName());
		return convertView;
	}

	/**
	 * Sets the flag on the stored item and notifies observers. An index outside the list throws
	 * from items.get.
	 */
	public void setItemChecked(int position, boolean check) {
		items.get(position).setChoose(check);
		notifyDataSetChanged();
	}
	public ArrayList<IndustryFirstData> getItems() {
		return items;
	}
	
	/**
	 * Finds the icon and name views once and stores itself as the view's tag, so getView can cast
	 * the tag back for recycled rows.
	 */
	class IndustryFirstViewHolder {
		ImageView iconView;
		TextView nameView;
		
		public IndustryFirstViewHolder(View view) {
			iconView = (ImageView) view.findViewById(R.id.iv_first);
			nameView = (TextView) view.findViewById(R.id.tv_first);
			view.setTag(this);
		}
	}
}
