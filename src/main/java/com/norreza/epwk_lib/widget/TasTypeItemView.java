/*
 * Lays out task steps in a horizontal row. setData clears the row, then getView adds one inflated
 * step per list entry with a connector layout between neighbours. Each step's icon and title
 * colour depend on its place relative to the 1-based position of the current step.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskStatusData;

import java.util.ArrayList;

public class TasTypeItemView extends LinearLayout {

	public TasTypeItemView(Context context) {
		this(context, null);
	}
	public TasTypeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private Context context;
	private LayoutInflater inflater;
	public TasTypeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init() {
		setOrientation(HORIZONTAL);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends without clearing, so setData is the path that replaces old steps, and a null or
	 * empty list adds nothing. With position 2 and three steps, the icons are
	 * ic_task_progress_red, ic_task_progress_cur and then ic_task_progress_gray, and only the
	 * second title uses title_color. Position 0 makes every icon gray.
	 */
	public void getView(ArrayList<TaskStatusData> tasTypelist, int position) {
		if(null == tasTypelist || tasTypelist.size() <= 0) return;
		View v = null;
		TextView typeView = null;
		TextView typetime = null;
		ImageView imageView = null;
		int size = tasTypelist.size();
		for(int i = 0; i < size; i++) {
			v = inflater.inflate(R.layout.layout_task_type_item_down, null);
			typeView = (TextView) v.findViewById(R.id.type_content);
			typetime = (TextView) v.findViewById(R.id.type_time);
			imageView = (ImageView) v.findViewById(R.id.type_img);
			// position is 1-based; convert to the index of the current step
			int currentIndex = position - 1;
			imageView.setImageResource(currentIndex < i ? R.mipmap.ic_task_progress_gray : (currentIndex == i ? R.mipmap.ic_task_progress_cur : R.mipmap.ic_task_progress_red));
			typeView.setTextColor(getResources().getColor(currentIndex == i ? R.color.title_color : R.color.album_list_text_color));
			typeView.setText(tasTypelist.get(i).getName());
			typetime.setTextColor(getResources().getColor(R.color.gray_9e9e9e));
			typetime.setText(tasTypelist.get(i).getTime());
			addView(v);
			// Connectors go only between steps, so n steps give 2n - 1 children.
			if(i != (size - 1)) {
				addView(inflater.inflate(R.layout.layout_task_type_item_top, null));
			}
		}
	}

	public void setData(ArrayList<TaskStatusData> tasTypelist, int position) {
		removeAllViews();
		getView(tasTypelist, position);
	}
}
