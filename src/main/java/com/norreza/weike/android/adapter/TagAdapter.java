/*
 * Holds the SkillData tags shown as text items and supports replacing them, appending a batch,
 * adding one or removing by position, with each change followed by notifyDataSetChanged. getNeedId
 * lets a caller know which ids would remain if the tag at a given position were dropped, so
 * removal can be checked or sent before the list is changed.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.weike.android.R;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<SkillData> datas;
	public TagAdapter(Activity activity) {
		this.activity = activity;
		this.datas = new ArrayList<SkillData>();
	}
	/**
	 * Clears first, then addDatas appends and notifies once.
	 */
	public void setDatas(ArrayList<SkillData> datas) {
		this.datas.clear();
		addDatas(datas);
	}
	public void addDatas(ArrayList<SkillData> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	public void addData(SkillData data) {
		this.datas.add(data);
		notifyDataSetChanged();
	}
	//根据点击位置删除数据
	public void removeItem(int pos) {
		// pos must be a valid index, and the tags after it shift down by one.
		datas.remove(pos);
		notifyDataSetChanged();
	}
	/**
	 * 得到除指定位置外所有tag的Id，以逗号分隔，没有则返回"-1"*/
	public String getNeedId(int pos) {
		// For ids a, b, c and pos 1 the result is "a,c". A pos outside the list excludes nothing,
		// and a single tag with pos 0 gives "-1".
		int count = datas.size();
		String id = "";
		if(count>0) {
			for (int i = 0; i < count; i++) {
				if(pos!=i) {
					SkillData data = datas.get(i);
					if(id.equals("")){
						id = data.getIndus_id();
					}else{
						id = id+","+data.getIndus_id();
					}
				}
			}
			if(id.equals("")) {
				return "-1";
			}
			return id;
		}
		return "-1";
	}
  
	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The ViewHold constructor sets itself as the tag, so getTag below works for both fresh
		// and recycled views.
		if(view==null) {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_tagmanager_item, null);
			new ViewHold(view);
		}
		ViewHold viewHold = (ViewHold)view.getTag();
		SkillData data = datas.get(position);
		viewHold.textView.setText(data.getIndus_name());
		return view;
	}
	public class ViewHold  {
		private TextView textView;
		public ViewHold(View view) {
			textView = (TextView)view.findViewById(R.id.tagmanager_item_text);
			view.setTag(this);
		}
	}
	
}
