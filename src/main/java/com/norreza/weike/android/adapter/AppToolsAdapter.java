/*
 * Binds each AppTools.Tool to a list row, loading its cover URL into the SimpleDraweeView and its
 * title into the text view. A tapped tool goes to the OnItemClickListener given at construction,
 * and the rows keep no state of their own.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.AppTools;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AppToolsAdapter extends BaseQuickAdapter<AppTools.Tool, BaseViewHolder> {

	private OnItemClickListener listener;
	Intent intent;

	public AppToolsAdapter(int layoutResId, ArrayList<AppTools.Tool> list, OnItemClickListener listener) {
		super(layoutResId);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder holder, final AppTools.Tool tool) {
		// 绑定数据
		SimpleDraweeView sdv = holder.getView(R.id.sdv);
		sdv.setImageURI(tool.getCover());
		holder.setText(R.id.tv, tool.getTitle());
		// The listener is called on every tap, so it must be non-null by the time rows can be
		// clicked.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(tool);
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(final AppTools.Tool tool);
	}
}
