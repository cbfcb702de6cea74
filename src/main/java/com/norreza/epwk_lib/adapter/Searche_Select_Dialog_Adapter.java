package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.util.DensityUtil;

/**
 * Rows of names for a select dialog (e.g. bank names), refiltered through setData. A filtered
 * array may end in empty (null) slots; the list stops at the first one.
 */
public class Searche_Select_Dialog_Adapter extends BaseAdapter {

	private final Context context;
	private String[] datas;

	public Searche_Select_Dialog_Adapter(Context context, String[] datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(String[] datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		int count = 0;
		while (count < datas.length && datas[count] != null) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(context);
			int padH = DensityUtil.dp2px(context, 15);
			int padV = DensityUtil.dp2px(context, 12);
			textView.setPadding(padH, padV, padH, padV);
			textView.setTextSize(15);
		}
		textView.setText(datas[position]);
		return textView;
	}
}
