/*
 * Feeds a ListView with history rows of two kinds. Items whose type is 2 show only their visit
 * time. All others show a task entry with a composed title, amount, join count, time and service
 * tags. setItems replaces and addItems appends to one backing list, and each call notifies the
 * list to redraw. getView inflates a single layout and toggles which half is visible, while
 * getItemViewType keeps the two kinds in separate recycle pools.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.weike.android.model.HistoryListData;
import com.norreza.weike.android.widget.VerticalCenterImageSpan;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty in the constructor and is never reassigned, so getCount's null check always
	 * finds a list.
	 */
	private ArrayList<HistoryListData> items;
	private Context context;
	
	public HistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<HistoryListData>();
	}
	
	public void addItems(ArrayList<HistoryListData> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<HistoryListData> list) {
		items.clear();
		addItems(list);
	}
	
	public HistoryListData getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Returns the live backing list, not a copy, so changes made through it show only after the
	 * adapter is notified.
	 */
	public ArrayList<HistoryListData> getDataList() {
		return items;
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
	public int getItemViewType(int position) {
		// Type 2 maps to view type 0 and every other type maps to 1, within the two types that
		// getViewTypeCount declares.
		return items.get(position).getType() == 2 ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(com.norreza.weike.android.R.layout.item_history, null);
			holder = new HistoryViewHolder(convertView);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		HistoryListData data = items.get(position);
		// Both visibilities are set on every bind, so the row shows exactly one half whatever
		// state the inflated or recycled view was in.
		if(data.getType() == 2) {
			holder.contentLayout.setVisibility(View.GONE);
			holder.visitTimeView.setVisibility(View.VISIBLE);
			holder.visitTimeView.setText(data.getVisit_time());
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.visitTimeView.setVisibility(View.GONE);
			ArrayList<Integer> servicetag = data.getServicetag();
			// The title reads prefix, amount, a space, then the title. With the three-character
			// prefix and an amount of "500", index is 3 and length is 6, so the amount occupies
			// characters 3 to 5.
			String type = "类型 ";
			int index = type.length();
			String money = type + data.getMoney();
			int length = money.length();
			String string = money + " " + data.getTitle();
			SpannableStringBuilder builder = new SpannableStringBuilder(string);
			// Task models 1 to 6 each pick an icon. Any other id leaves d null, so no image span
			// is set and the prefix text stays visible.
			Drawable d = null;
			switch (data.getTask_model_id()){
			case 1:
				d = context.getResources().getDrawable(com.norreza.weike.android.R.drawable.design);
				break;
			case 2:
				d = context.getResources().getDrawable(com.norreza.weike.android.R.drawable.gift_card);
				break;
			case 3:
				d = context.getResources().getDrawable(com.norreza.weike.android.R.drawable.normal_task);
				break;
			case 4:
				d = context.getResources().getDrawable(com.norreza.weike.android.R.drawable.order_task);
				break;
			case 5:
				d = context.getResources().getDrawable(com.norreza.weike.android.R.drawable.deposit);
				break;
			case 6:
				d = context.getResources().getDrawable(com.norreza.weike.android.R.drawable.new_task);
				break;
			}
			if(null != d) {
				// An image span draws its drawable within the drawable's bounds, so the bounds are
				// set to the intrinsic size before wrapping.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				VerticalCenterImageSpan span = new VerticalCenterImageSpan(d);
				// The icon replaces the first two prefix characters and leaves the following space
				// as a gap before the amount.
				builder.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			// An empty amount makes index equal length, and this check skips a zero-width color
			// span.
			if(index<length) {
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F74D4D")), 
						index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.titleView.setText(builder);
			holder.moneyView.setText(data.getMoney());
			holder.joinView.setText(data.getJoin());
			holder.timeView.setText(data.getTime());
			// A null tag list hides the tag view; otherwise the view is shown and filled with the
			// tags.
			if(servicetag != null) {
				holder.serviceTagView.setVisibility(View.VISIBLE);
				holder.serviceTagView.setData(servicetag);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public HistoryListData getData(int position) {
		return items.get(position);
	}
	
	public ArrayList<HistoryListData> getItems() {
		return items;
	}
	
	/**
	 * Looks up the row's child views once and stores itself as the view's tag, which getView casts
	 * back for recycled rows. The ids come from both the library's R and the app's R.
	 */
	class HistoryViewHolder {
		private TextView visitTimeView;
		private LinearLayout contentLayout;
		private TextView titleView;
		private TextView moneyView;
		private TextView joinView;
		private TextView timeView;
		private TaskServiceView serviceTagView;
		
		public HistoryViewHolder(View view) {
			visitTimeView = (TextView) view.findViewById(R.id.tv_time);
			contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
			titleView = (TextView) view.findViewById(R.id.task_item_title);
			moneyView = (TextView) view.findViewById(R.id.task_item_money);
			joinView = (TextView) view.findViewById(R.id.task_item_join);
			timeView = (TextView) view.findViewById(R.id.task_item_time);
			serviceTagView = (TaskServiceView) view.findViewById(com.norreza.weike.android.R.id.history_service_tag);
			view.setTag(this);
		}
	}
}
