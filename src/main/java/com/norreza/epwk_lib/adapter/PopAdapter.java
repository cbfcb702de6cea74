/*
 * Backs a pop-up list of text rows whose marked state lives in map, keyed by row position.
 * setCheckedIndex toggles one position, while setChecke only marks it, and cleanCheck unmarks
 * them. getView shows marks only after setIndex has been called: while red is 0 the mark is the
 * click icon, and after setTextRed it is the text color. upgradeMap separately drives the upgrade
 * icon for each position.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

import java.util.HashMap;

public class PopAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private String list[];
	private HashMap<Integer, Boolean> map;
	private HashMap<Integer,Boolean>upgradeMap;

	//判断点击过的item颜色改变
	private int checkedIndex = -1;
	/**
	 * Stays -1 until setIndex sets it to 1; while it is not positive, getView only sets the row
	 * text and leaves icons and colors as inflated or recycled.
	 */
	private int index = -1;
	private int red = 0;

	public PopAdapter(Context context) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.map = new HashMap<>();
		this.upgradeMap = new HashMap<>();
	}

	/**
	 * A null map builds a fresh map marking every row of the new list false, so three labels give
	 * {0:false, 1:false, 2:false}; a given map is stored by reference, not copied.
	 */
	public void setData(String list[], HashMap<Integer,Boolean> map) {
		this.list = list;
		if (map == null){
			this.map = new HashMap<>();
			for(int i=0;i<this.list.length;i++){
				this.map.put(i,false);
			}
		}else {
			this.map = map;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The null branch reads list.length, so setData must have run first.
	 */
	public void setUpgradeMap(HashMap<Integer,Boolean> map){
		if (map == null){
			this.upgradeMap = new HashMap<>();
			for(int i=0;i<this.list.length;i++){
				this.upgradeMap.put(i,false);
			}
		}else {
			this.upgradeMap = map;
		}
		this.notifyDataSetChanged();
	}

	public void setTextRed() {
		this.red = 1;
	}

	/**
	 * Flips the mark at index, treating a missing key as unmarked: a call with 2 on {2:false}
	 * leaves {2:true}, and a second call turns it back to false.
	 */
	public void setCheckedIndex(int index) {
		this.checkedIndex = index;
		if (map.containsKey(checkedIndex)) {
			boolean isCheck = map.get(checkedIndex);
			if (isCheck) {
				map.put(checkedIndex, false);
			} else {
				map.put(checkedIndex, true);
			}
		} else {
			map.put(checkedIndex, true);
		}
		notifyDataSetChanged();
	}

	public void setChecke(int index) {
		this.checkedIndex = index;
		if (map.containsKey(checkedIndex)) {
			boolean isCheck = map.get(checkedIndex);
			if (!isCheck) {
				map.put(checkedIndex, true);
			}
		} else {
			map.put(checkedIndex, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets false for keys 0 up to the map's size, which covers every row when keys run from 0 with
	 * no gaps, as setData builds them.
	 */
	public void cleanCheck(){
		if (map != null) {
			for (int i = 0; i < map.size(); i++) {
				map.put(i, false);
			}
			notifyDataSetChanged();
		}
	}

	public void setIndex(){
		this.index = 1;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public HashMap getMap(){
		return map;
	}

	public void setMap(HashMap<Integer, Boolean> map) {
		this.map = map;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// item选中文字变色
		PopItemHolder holder;
		if (convertView == null) {
			holder = new PopItemHolder();
			convertView = mLayoutInflater.inflate(R.layout.layout_lib_pop_item,
					arg2, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.clickIcon = (ImageView) convertView.findViewById(R.id.click);
			holder.upgradeIcon = (ImageView) convertView.findViewById(R.id.iv_upgrade);
			convertView.setTag(holder);
		} else {
			holder = (PopItemHolder) convertView.getTag();
		}
		
		holder.nameText.setText(list[position]);
		if (index > 0) {
			// For the checkedIndex row, the icon or color is first derived from the recycled
			// view's current icon state. The map block below then overrides it whenever the map
			// has a key for that row.
			if (position == checkedIndex) {
				if (red == 0) {
					if (holder.clickIcon.getVisibility() == View.VISIBLE) {
						holder.clickIcon.setVisibility(View.GONE);
					} else {
						holder.clickIcon.setVisibility(View.VISIBLE);
					}

				} else {
					if (holder.clickIcon.getVisibility() == View.GONE) {
						holder.nameText.setTextColor(mContext.getResources().getColor(R.color.gray));
					} else {
						holder.nameText.setTextColor(mContext.getResources().getColor(R.color.title_color));
					}
				}
			}

			if (map.containsKey(position)) {
				if (map.get(position)) {
					if (red == 0) {
						holder.clickIcon.setVisibility(View.VISIBLE);
					} else {
						holder.nameText.setTextColor(mContext.getResources()
								.getColor(R.color.title_color));
					}
				} else {
					if (red == 0) {
						holder.clickIcon.setVisibility(View.GONE);
					} else {
						holder.nameText.setTextColor(mContext.getResources()
								.getColor(R.color.gray));
					}
				}
			}

			// An empty map hides the click icon even after the checkedIndex branch above made it
			// visible.
			if (map.size() == 0) {
				holder.clickIcon.setVisibility(View.GONE);
			}

			if (upgradeMap.containsKey(position)){
				if (upgradeMap.get(position))
					holder.upgradeIcon.setVisibility(View.VISIBLE);
				else
					holder.upgradeIcon.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;
	}

	class PopItemHolder {
		TextView nameText;
		ImageView clickIcon;
		ImageView upgradeIcon;
	}

}
