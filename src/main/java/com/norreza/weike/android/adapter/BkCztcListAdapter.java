/*
 * Shows each WdgjListBean.Ychild as a tile with its big picture and its item name. Taps go through
 * no listener; they post an EventBusEvent tagged 101166 that carries the item code, for any
 * subscriber of that code.
 */
package com.norreza.weike.android.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.WdgjListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class BkCztcListAdapter extends BaseQuickAdapter<WdgjListBean.Ychild, BaseViewHolder> {

	public BkCztcListAdapter(int layoutResId, ArrayList<WdgjListBean.Ychild> list) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder holder, final WdgjListBean.Ychild ychild) {
		SimpleDraweeView sdv = holder.getView(R.id.sdv);
		sdv.setImageURI(ychild.getBig_pic());

		holder.setText(R.id.tv_title, ychild.getItem_name());


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posted on every tap, so repeated taps send repeated events for the item bound to
				// this row.
				EventBusUtils.sendEvent(new EventBusEvent<String>(101166, ychild.getItem_code()));
			}
		});
	}

}
