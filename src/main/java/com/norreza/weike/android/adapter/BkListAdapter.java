/*
 * Fills each row's tv_num view with the notice string of a WdgjListBean.ItemsDTO. Rows have no
 * click handling, and the adapter keeps no state.
 */
package com.norreza.weike.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.WdgjListBean;

import java.util.ArrayList;

public class BkListAdapter extends BaseQuickAdapter<WdgjListBean.ItemsDTO, BaseViewHolder> {

	public BkListAdapter(int layoutResId, ArrayList<WdgjListBean.ItemsDTO> list) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder holder, final WdgjListBean.ItemsDTO item) {
		holder.setText(R.id.tv_num, item.getNoticeStr());
	}
}
