/*
 * Shows each workFile as an image row loaded by Fresco from its url, reporting taps with the file
 * and row position to the listener. The bk value given at construction toggles a badge view on
 * every row.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.workFile;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class GjPicAdapter extends BaseQuickAdapter<workFile, BaseViewHolder> {
    /**
     * Read on every convert call; it is set once by the constructor.
     */
    int bk;
    Intent intent;

    public interface OnItemClickListener {
        void delete(String value);

        void onItemClick(workFile value, int position);

        void onTip(String value);
    }

    private OnItemClickListener listener;

    public GjPicAdapter(int layoutResId, ArrayList<workFile> data, int bk, OnItemClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        this.bk = bk;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, workFile file) {
        ((SimpleDraweeView) baseViewHolder.getView(R.id.sdv)).setImageURI(file.getUrl());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(file, baseViewHolder.getPosition());
            }
        });

        // Only bk equal to 1 shows the badge; any other value removes it from the layout with
        // setGone.
        if (bk == 1) {
            baseViewHolder.setVisible(R.id.iv_bq, true);
        } else {
            baseViewHolder.setGone(R.id.iv_bq, true);
        }
    }

}
