/*
 * Feeds skill rows to a LinearGrid through getCount and getView, each row showing one skill's
 * indus name. A holder kept in the row's tag avoids repeated view lookups when a row is reused.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.R;
import com.milanix.networklib.bean.ShopFileSkill;

import java.util.List;

public class IndustrySkillAdapter implements LinearGrid.GridAdapter {
	private LayoutInflater inflater;
	/**
	 * Kept as passed in, not copied. A null list gives a count of zero.
	 */
	private List<ShopFileSkill> skills;
	
	public IndustrySkillAdapter(Context context, List<ShopFileSkill> skills) {
		inflater = LayoutInflater.from(context);
		this.skills = skills;
	}
	
	@Override
	public int getCount() {
		return skills == null ? 0 : skills.size();
	}

	@Override
	public View getView(int position, View convertView) {
		IndustrySkillViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_industry_skill, null);
			holder = new IndustrySkillViewHolder(convertView);
		} else {
			// A reused view always carries its holder, which the holder's constructor puts in the
			// tag.
			holder = (IndustrySkillViewHolder) convertView.getTag();
		}
		ShopFileSkill skill = skills.get(position);
		holder.nameView.setText(skill.getIndus_name());
		// Only the first skill shows the mark. The else branch hides it again on reused rows.
		if(position == 0) {
			holder.markView.setVisibility(View.VISIBLE);
		} else {
			holder.markView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class IndustrySkillViewHolder {
		private TextView nameView;
		private ImageView markView;

		public IndustrySkillViewHolder(View item) {
			nameView = (TextView) item.findViewById(R.id.item_industry_skill_name);
			markView = (ImageView) item.findViewById(R.id.top_industry_skill_mark);
			item.setTag(this);
		}
	}

}
