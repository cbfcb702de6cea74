/*
 * Shows skills by indus name, kept in an owned list that addSkills, replaceSkills and removeSkill
 * change. Each of these redraws the list. getSkillIdsExcept joins the indus ids of all skills but
 * one into a comma-separated string.
 */
package com.norreza.weike.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.R;

import java.util.ArrayList;

public class SkillAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SkillData> skills;
	
	public SkillAdapter(Activity activity) {
		this.activity = activity;
		skills = new ArrayList<SkillData>();
	}
	
	public void addSkills(ArrayList<SkillData> newSkills) {
		skills.addAll(newSkills);
		notifyDataSetChanged();
	}
	
	/**
	 * Clears and then appends, so the redraw happens once, inside addSkills.
	 */
	public void replaceSkills(ArrayList<SkillData> newSkills) {
		skills.clear();
		addSkills(newSkills);
	}
	
	@Override
	public int getCount() {
		return skills == null ? 0 : skills.size();
	}

	@Override
	public Object getItem(int position) {
		return skills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkillViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_skill, null);
			holder = new SkillViewHolder(convertView);
		} else {
			holder = (SkillViewHolder) convertView.getTag();
		}
		SkillData data = skills.get(position);
		holder.nameView.setText(data.getIndus_name());
		return convertView;
	}
	
	public class SkillViewHolder {

		private TextView nameView;
		
		public SkillViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.skill_item_name);
			convertView.setTag(this);
		}

	}

	/**
	 * Skips the skill at position and joins the rest with commas. "-1" stands for no ids, whether
	 * the list is empty or nothing is left. Example: ids "3", "7", "9" with position 1 give "3,9".
	 * One skill with position 0 gives "-1". A position outside the list keeps every id.
	 */
	public String getSkillIdsExcept(int position) {
		String str = "-1";
		int count = skills.size();
		if (count > 0) {
			str = "";
			for (int i = 0; i < count; i++) {
				if (position != i) {
					SkillData data = skills.get(i);
					if (str.equals("")) {
						str = data.getIndus_id();
					} else {
						str += "," + data.getIndus_id();
					}
				}
			}
			if (str.equals(""))
				str = "-1";
		}
		return str;
	}
	
	/**
	 * index must be a valid position.
	 */
	public void removeSkill(int index) {
		skills.remove(index);
		notifyDataSetChanged();
	}

}
