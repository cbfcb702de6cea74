/*
 * Lists first-level tag groups, each a TagManagerData holding its child SkillData tags. Beside
 * each group's name it shows how many of its children have isShow set to 1. The count is
 * recomputed from the child list on every getView, so changes to child flags appear once the
 * adapter is notified. getChildTag returns a group's child list by position.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;
import com.norreza.weike.android.R;

import java.util.ArrayList;

public class TagAddAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<TagManagerData> datas;
	public TagAddAdapter(Activity activity) {
		this.activity = activity;
		this.datas = new ArrayList<TagManagerData>();
	}
	/**
	 * Appends rather than replaces, so calling it twice shows both batches.
	 */
	public void setDatas(ArrayList<TagManagerData> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	/**
	 *根据父位置得到所有的子Tag
	 *@param parentPos
	 *@return ArrayList<SkillData>
	 */
	public ArrayList<SkillData> getChildTag(int parentPos) {
		// parentPos must be a valid group index.
		return datas.get(parentPos).getArrays();
	}
	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null) {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_addtag_item, null);
			new ViewHold(view);
		}
		ViewHold viewHold = (ViewHold)view.getTag();
		TagManagerData data = datas.get(position);
		viewHold.textView.setText(data.getIndus_fName());
		// 计算当前一级tag选择的二级tag个数
		int changeTageNum = getChangeTag(data.getArrays());
		// A zero count sets empty text, so a recycled view shows no stale number. Otherwise the
		// tag_num string formats the count.
		if(changeTageNum>0){
			viewHold.changeTagNumTV.setText(activity.getResources().getString(R.string.tag_num,changeTageNum));
		}else{
			viewHold.changeTagNumTV.setText("");
		}
		return view;
	}
	//计算当前tag所选的二级标签数量
	private int getChangeTag(ArrayList<SkillData> mDatas){
		int changeTageNum = 0;
		// Counts children whose isShow is exactly 1, e.g. flags 1, 0, 1 give 2. mDatas must not be
		// null.
		for(SkillData data:mDatas){
			if(data.getIsShow()==1){
				changeTageNum ++;
			}
		}
		return changeTageNum;
	}
	public class ViewHold  {
		private TextView textView;
		private TextView changeTagNumTV;
		/**
		 * Tags itself onto the view so getView can fetch it after recycling.
		 */
		public ViewHold(View view) {
			textView = (TextView)view.findViewById(R.id.addtag_item_text);
			changeTagNumTV = (TextView)view.findViewById(R.id.addtag_change_tage);
			view.setTag(this);
		}
	}

}
