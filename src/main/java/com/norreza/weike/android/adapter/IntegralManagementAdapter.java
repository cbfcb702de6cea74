/*
 * Lists point-earning tasks, each with an icon, title, content and an action label. The label's
 * text and background depend on a status string. Only setItems changes the data: it clears the
 * list, then appendItems adds the new entries and notifies. Resources come from two R classes: the
 * library's R is imported and the app's R is written out in full.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.IntegralManagementData;

import java.util.ArrayList;

public class IntegralManagementAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<IntegralManagementData> items;
	private Context context;
	
	public IntegralManagementAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<IntegralManagementData>();
	}
	
	/**
	 * Private, so callers can only replace the whole list, through setItems.
	 */
	private void appendItems(ArrayList<IntegralManagementData> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<IntegralManagementData> list) {
		items.clear();
		appendItems(list);
	}
	
	@Override
	public int getCount() {
		if(items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public IntegralManagementData getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralManagementViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(com.norreza.weike.android.R.layout.item_integral_management, parent, false);
			holder = new IntegralManagementViewHolder(convertView);
		} else {
			holder = (IntegralManagementViewHolder) convertView.getTag();
		}
		IntegralManagementData data = items.get(position);
		// The value from getImgUrl is passed to setImageResource, so it must be a drawable
		// resource id.
		holder.iconView.setImageResource(data.getImgUrl());
		holder.titleView.setText(data.getTitle());
		holder.contentView.setText(data.getContent());
		// Status "1" shows the sign_in_already label on the orange shape. Any other value shows
		// the sign label on the library's red button. The status must be non-null because equals
		// is called on it.
		if(data.getStatus().equals("1")) {
			holder.actionView.setText(context.getString(com.norreza.weike.android.R.string.sign_in_already));
			holder.actionView.setBackgroundResource(com.norreza.weike.android.R.drawable.shape_rectangle_orange);
		} else {
			holder.actionView.setText(context.getString(com.norreza.weike.android.R.string.sign));
			holder.actionView.setBackgroundResource(R.drawable.btn_red_normal);
		}
		return convertView;
	}

	/**
	 * Finds the four views once using the app's ids and stores itself as the tag that getView
	 * reads back for recycled rows.
	 */
	public class IntegralManagementViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private TextView contentView;
		private TextView actionView;
		
		public IntegralManagementViewHolder(View view) {
			iconView = (ImageView) view.findViewById(com.norreza.weike.android.R.id.iv_first);
			titleView = (TextView) view.findViewById(com.norreza.weike.android.R.id.tv_title);
			contentView = (TextView) view.findViewById(com.norreza.weike.android.R.id.tv_name);
			actionView = (TextView) view.findViewById(com.norreza.weike.android.R.id.tv_action);
			view.setTag(this);
		}
	}
}
