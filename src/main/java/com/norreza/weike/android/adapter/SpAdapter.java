/*
 * Shows SpszListBean.SZ entries by their value, each with delete and edit icons. Taps on the
 * delete icon go to listener.delete, and taps on the edit icon go to listener.onItemClick, both
 * with the bound item.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.SpszListBean;

import java.util.ArrayList;

public class SpAdapter extends BaseQuickAdapter<SpszListBean.SZ, BaseViewHolder> {

    Intent intent;
    private OnItemClickListener listener;

    public SpAdapter(int layoutResId, ArrayList<SpszListBean.SZ> mdata, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SpszListBean.SZ item) {
        holder.setText(R.id.tv_name, item.getValue());
        ImageView iv_del = holder.getView(R.id.iv_del);
        ImageView iv_edit = holder.getView(R.id.iv_edit);
        // getType is called with equals on the result, so an entry whose type is null throws here.
        // A type of "default" hides only the delete icon and leaves the edit icon's visibility
        // unchanged; any other type shows both icons.
        if (item.getType().equals("default")) {
            iv_del.setVisibility(View.GONE);
        } else {
            iv_del.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
        }
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(item);

            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });


    }

    public interface OnItemClickListener {
        void onItemClick(SpszListBean.SZ item);

        void onTip(SpszListBean.SZ item);

        void delete(SpszListBean.SZ item);
    }
}
