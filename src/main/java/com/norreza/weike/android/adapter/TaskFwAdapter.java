/*
 * Binds each bid user's Service entry to a row with its picture loaded into a Fresco
 * SimpleDraweeView, its title and a price line, and reports taps on the whole row to the listener.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.norreza.weike.android.listener.NoDoubleClickListener;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TaskFwAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Service, BaseViewHolder> {
    Intent intent;
    private OnItemClickListener listener;

    public TaskFwAdapter(int layoutResId, ArrayList<taskDetails.Task.BidUser.Service> list, OnItemClickListener listener) {
        // The list argument is not handed to the superclass, so items arrive through
        // BaseQuickAdapter's data methods.
        super(layoutResId);
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(taskDetails.Task.BidUser.Service Task);

        void onTip(String str);

        void delete(String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, taskDetails.Task.BidUser.Service item) {
        SimpleDraweeView sdv=helper.findView(R.id.sdv);
        sdv.setImageURI(item.getPic());
        helper.setText(R.id.tv_title,item.getTitle());
        // The line is a fullwidth yen sign, the unit price, a slash and the unit, e.g. price 200
        // and unit "hour" give "￥200/hour".
        helper.setText(R.id.tv_diqu,"\uffe5"+item.getUnitePrice()+"/"+item.getUnit());
        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onItemClick(item);
            }
        });
    }
}
