/*
 * Shows each Item1 as a row with its number and getFreezeCash value, plus a checkbox image that
 * flips the item's selected flag in place. The flag lives on the Item1 objects, so convert draws
 * the icon from the same state the tap changes. Each toggle is reported to the OnItemClickListener
 * with the item's id as a string and the new state.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.Item1;

import java.util.ArrayList;

public class SqdjAdapter extends BaseQuickAdapter<Item1, BaseViewHolder> {
    private OnItemClickListener listener;
    Intent intent;

    /**
     * The layout id goes to the base adapter. The listener must be non-null, since every checkbox
     * tap calls it without a check.
     */
    public SqdjAdapter(int layout, ArrayList<Item1> data, OnItemClickListener listener) {
        super(layout);
        this.listener = listener;
    }


    protected void convert(final BaseViewHolder helper, Item1 item) {
        // The label is the number followed by the amount after a yuan sign, e.g. number "A1" and
        // amount 50 give "A1(￥50)".
        helper.setText(R.id.tv, item.getNumber() + "(￥" + item.getFreezeCash() + ")");
        // 获取控件（ImageView）
        final ImageView iv_ck = helper.findView(R.id.iv_ck);
        // The icon is set on every bind because a recycled holder would otherwise keep the
        // previous item's icon.
        if (item.isSelect()) {
            iv_ck.setImageResource(R.mipmap.ic_ck_1_h);
        } else {
            iv_ck.setImageResource(R.mipmap.ic_ck_1);
        }
        iv_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否选中
                if (item.isSelect()) {
                    // The flag is changed first so that a later rebind draws the same icon this
                    // tap just set. Concatenating the id with "" passes it as a String.
                    item.setSelect(false);
                    iv_ck.setImageResource(R.mipmap.ic_ck_1);
                    listener.onItemClick(item.getId() + "", false);
                } else {
                    item.setSelect(true);
                    iv_ck.setImageResource(R.mipmap.ic_ck_1_h);
                    listener.onItemClick(item.getId() + "", true);
                }
            }
        });
    }

    /**
     * Receives the toggled item's id and whether it is now selected.
     */
    public interface OnItemClickListener {
        void onItemClick(String id, boolean isSelect);
    }
}
