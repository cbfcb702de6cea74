/*
 * Binds each Notice to a row with the user's avatar, title, region and work status, and forwards
 * the tapped item through NoDoubleClickListener to the listener's onItemClick.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.norreza.weike.android.listener.NoDoubleClickListener;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TaskXsAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Notice, BaseViewHolder> {
    Intent intent;
    private OnItemClickListener listener;

    public TaskXsAdapter(int layoutResId, ArrayList<taskDetails.Task.BidUser.Notice> list, OnItemClickListener listener) {
        // Only the layout reaches the superclass, so rows come from data set through
        // BaseQuickAdapter's own methods.
        super(layoutResId);
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(taskDetails.Task.BidUser.Notice Task);

        void onTip(String str);

        void delete(String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, taskDetails.Task.BidUser.Notice item) {
        SimpleDraweeView sdv=helper.findView(R.id.sdv);
        sdv.setImageURI(item.getAvatar());
        // The shop name is the title when present; a null or empty shop name falls back to the
        // username.
        if (TextUtils.isEmpty(item.getShopName())){
            helper.setText(R.id.tv_title,item.getUsername());
        }else {
            helper.setText(R.id.tv_title,item.getShopName());
        }
        // Shown as "province-city"; concatenation renders a null part as "null", e.g. a null
        // province with city "Y" gives "null-Y".
        helper.setText(R.id.tv_diqu,item.getProvince()+"-"+item.getCity());
        helper.setText(R.id.tv_status,item.getWorkStatusName());
        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onItemClick(item);
            }
        });
    }
}
