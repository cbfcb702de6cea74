/*
 * Binds each Doc to a row with its picture and title, and forwards a tap on the row to
 * onItemClick. Both constructors pass only the layout to the base class and ignore the data
 * argument, so items must be given to the base adapter separately; isRwxq stays false unless the
 * four-argument constructor sets it.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.Doc;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ZhianAdapter extends BaseQuickAdapter<Doc, BaseViewHolder> {
    Intent intent;
  boolean isRwxq =false;
    private OnItemClickListener listener;

    public ZhianAdapter(int layoutResId, ArrayList<Doc> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;

    }

    public ZhianAdapter(int layoutResId, ArrayList<Doc> data,boolean isRwxq, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.isRwxq =isRwxq;
    }

    @Override
    protected void convert(BaseViewHolder holder, Doc item) {
      SimpleDraweeView  sdv =(  SimpleDraweeView )holder.getView(R.id.sdv);
        sdv.setImageURI(item.getArtPic());
        holder.setText(R.id.tv_content,item.getArtTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Called without a null check, so the listener must be supplied.
                listener.onItemClick(item);

            }
        });


    }


    /**
     * Of the three callbacks, only onItemClick is called by this class.
     */
    public interface OnItemClickListener {
        void onItemClick(Doc item);
        void onTip(String time);
        void delete(String time );
    }
}
