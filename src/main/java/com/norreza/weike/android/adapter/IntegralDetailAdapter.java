/*
 * Lists points transactions, each row showing its remark, time, resulting balance and credited
 * amount. setItems replaces and addItems appends to the backing list, and each notifies observers.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.IntegralDetailData;

import java.util.ArrayList;

public class IntegralDetailAdapter extends BaseAdapter {

	private ArrayList<IntegralDetailData> items;
	private Context context;
	private LayoutInflater inflater;
	
	public IntegralDetailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<IntegralDetailData>();
	}
	
	public void addItems(ArrayList<IntegralDetailData> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<IntegralDetailData> list) {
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
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralDetailViewHolder holder = null;
		if(convertView == null) {
			// Inflating against the parent without attaching lets the row take its layout params
			// from the list, while the list adds the row itself.
			convertView = inflater.inflate(R.layout.item_integral_detail,parent, false);
			holder = new IntegralDetailViewHolder(convertView);
		} else {
			holder = (IntegralDetailViewHolder) convertView.getTag();
		}
		IntegralDetailData data = items.get(position);
		holder.remarkView.setText(data.getRemark());
		holder.timeView.setText(data.getOntime());
		// The left-credit value is passed as the format argument of the points_balance string
		// resource.
		holder.balanceView.setText(context.getString(R.string.points_balance, data.getLeft_credit()));
		holder.creditView.setText(data.getCredit());
		// A type equal to "in" colors the amount with the income color, and any other type uses
		// title_blue. The type must be non-null because equals is called on it.
		holder.creditView.setTextColor(data.getType().equals("in") ? context.getResources().getColor(R.color.income)
				: context.getResources().getColor(R.color.title_blue));
		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row and stores itself as the view's tag
	 * for reuse in getView.
	 */
	public class IntegralDetailViewHolder {
		TextView remarkView;
		TextView timeView;
		TextView balanceView;
		TextView creditView;
		
		public IntegralDetailViewHolder(View view) {
			remarkView = (TextView) view.findViewById(R.id.detail_title);
			timeView = (TextView) view.findViewById(R.id.detail_time);
			balanceView = (TextView) view.findViewById(R.id.tv_balance);
			creditView = (TextView) view.findViewById(R.id.tv_credit);
			view.setTag(this);
		}
	}
}
