/*
 * Drives an ExpandableListView of industry groups, each holding its child industries in getDatas.
 * A group shows its name and an expand arrow, plus a badge while its num count is above zero. A
 * child shows its name and a check image, colored by its chosen flag. setChildChosen updates both
 * the child's flag and its group's num, which keeps the badge in step with the checks.
 * getChildData returns the actual child item.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norreza.weike.android.R;
import com.milanix.networklib.bean.IndustryThirdData;

import java.util.ArrayList;

public class IndustryThirdAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<IndustryThirdData> groups;
	private Context context;
	
	public IndustryThirdAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		groups = new ArrayList<IndustryThirdData>();
	}
	
	public void addGroups(ArrayList<IndustryThirdData> list) {
		groups.addAll(list);
		notifyDataSetChanged();
	}
   
	public void setGroups(ArrayList<IndustryThirdData> list) {
		groups.clear();
		addGroups(list);
	}
	
	/**
	 * Returns null here, and getChildId returns 0 for every child. getGroup and getGroupId
	 * likewise return null and 0.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_industry_third_child, null);
			holder = new ChildViewHolder(convertView);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The group and child indexes come from the list view and must lie within groups and
		// within that group's getDatas list.
		IndustryThirdData data = groups.get(groupPosition).getDatas().get(childPosition);
		holder.nameView.setText(data.getName());
		if(data.isChoose()) {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.title_blue));
		} else {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
		}
		holder.checkView.setBackgroundResource(data.isChoose() ? R.drawable.user_choice : R.drawable.user_no_choice);
		// Only the first child in each group shows the divider.
		holder.divider.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getDatas().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosiiton, boolean isExpanded,
			View convertView, ViewGroup groupview) {
		GroupViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_industry_third_group,null);
			holder = new GroupViewHolder(convertView);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		IndustryThirdData data = groups.get(groupPosiiton);
		// A count of 0 or less hides the badge. Above 9 the badge switches background, so a count
		// of 5 uses bg_tv_round and 12 uses text_backgroud.
		if(data.getNum() > 0) {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setBackgroundResource(data.getNum() > 9 ? R.drawable.text_backgroud : R.drawable.bg_tv_round);
			holder.countView.setText(""+data.getNum());
		} else {
			holder.countView.setVisibility(View.GONE);
		}
		holder.nameView.setText(data.getName());
		// The arrow image follows isExpanded each time the group is drawn.
		holder.arrowView.setImageResource(isExpanded ? R.drawable.show_down : R.drawable.show_right);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Adds one to the group's num on a check and subtracts one otherwise, without reading the
	 * child's previous flag. Callers must therefore pass the opposite of the current state to keep
	 * num equal to the chosen count. For example, num 2 becomes 3 when a child is checked.
	 */
	public void setChildChosen(int groupPosition, int childPosition, boolean isChecked) {
		groups.get(groupPosition).getDatas().get(childPosition).setChoose(isChecked);
		groups.get(groupPosition).setNum(isChecked ? groups.get(groupPosition).getNum() + 1 : groups.get(groupPosition).getNum() - 1);
		notifyDataSetChanged();
	}
	
	public IndustryThirdData getChildData(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getDatas().get(childPosition);
	}
	
	class GroupViewHolder {
		TextView nameView;
		TextView countView;
		ImageView arrowView;
		
		public GroupViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tv_name_group);
			countView = (TextView) view.findViewById(R.id.tv_number);
			arrowView = (ImageView) view.findViewById(R.id.iv_show);
			view.setTag(this);
		}
	}
	
	class ChildViewHolder {
		TextView nameView;
		ImageView checkView;
		View divider;
		public ChildViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tv_name_child);
			checkView = (ImageView) view.findViewById(R.id.iv_choice);
			divider = view.findViewById(R.id.divider);
			view.setTag(this);
		}
	}
}
