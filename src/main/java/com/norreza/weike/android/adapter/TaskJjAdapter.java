/*
 * Binds each Bid to a row showing the bidder's avatar, display name, region and work status, and
 * passes the whole item to the listener when the row is tapped through NoDoubleClickListener.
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

public class TaskJjAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Bid, BaseViewHolder> {
    Intent intent;
    private OnItemClickListener listener;

    public TaskJjAdapter(int layoutResId, ArrayList<taskDetails.Task.BidUser.Bid> list, OnItemClickListener listener) {
        // Only the layout goes to the superclass; data arrives through BaseQuickAdapter's data
        // methods.
        super(layoutResId);
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(taskDetails.Task.BidUser.Bid Task);

        void onTip(String str);

        void delete(String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, taskDetails.Task.BidUser.Bid item) {
        SimpleDraweeView sdv=helper.findView(R.id.sdv);
        sdv.setImageURI(item.getAvatar());
        // TextUtils.isEmpty covers both null and "", so either falls back to the username as the
        // title.
        if (TextUtils.isEmpty(item.getShopName())){
            helper.setText(R.id.tv_title,item.getUsername());
        }else {
            helper.setText(R.id.tv_title,item.getShopName());
        }
        // Java string concatenation turns a null province or city into the text "null", e.g.
        // province "X" with a null city shows "X-null".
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
