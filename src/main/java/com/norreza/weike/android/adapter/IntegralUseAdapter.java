/*
 * Lists ways to spend points, each row showing a title, point value and description. Each row's
 * action button reports its row position to an optional listener. setItems clears the list and
 * then goes through addItems, which appends the new entries and notifies observers.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.IntegralUseData;

import java.util.ArrayList;

public class IntegralUseAdapter extends BaseAdapter {

	private ArrayList<IntegralUseData> items;
	private LayoutInflater inflater;
	/**
	 * Read only when a button is tapped, so it can be set or replaced at any time, even after rows
	 * are bound.
	 */
	private OnItemClickListener listener;
	
	public IntegralUseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<IntegralUseData>();
	}
	
	public void setItems(ArrayList<IntegralUseData> list) {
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
	public IntegralUseData getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IntegralUseViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_integral_second, parent, false);
			holder = new IntegralUseViewHolder(convertView);
		} else {
			holder = (IntegralUseViewHolder) convertView.getTag();
		}
		IntegralUseData data = items.get(position);
		holder.describeView.setText(data.getDecribe());
		holder.titleView.setText(data.getTitle());
		holder.pointView.setText(data.getPoint());
		// A new click listener is attached on every bind and replaces the one left from the row
		// the recycled button showed before. The captured position is therefore always this row's.
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	public void addItems(ArrayList<IntegralUseData> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the row's title, point, description and button views found once, stored as the view's
	 * tag for getView to reuse.
	 */
	public class IntegralUseViewHolder {
		private TextView titleView;
		private TextView pointView;
		private TextView describeView;
		private Button	 actionButton;
		
		public IntegralUseViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			pointView = (TextView) view.findViewById(R.id.tv_integral);
			describeView = (TextView) view.findViewById(R.id.tv_name);
			actionButton = (Button) view.findViewById(R.id.tv_action);
			view.setTag(this);
		}
	}
	
	public void setOnUseClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
