/*
 * Binds one category tab per taskTemp, showing the indus name and a selected look chosen by the
 * indus' select flag: selected state, bold type and a visible indicator view. A tap reports the
 * item and its holder position to the listener. Nothing here changes the select flag, so the look
 * changes only after that flag is updated and the row is rebound.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.taskTemp;

import java.util.ArrayList;

public class HomeTjTypeAdapter extends BaseQuickAdapter<taskTemp, BaseViewHolder> {
    private OnItemClickListener listener;
    Intent intent;
    ArrayList<taskTemp> data=new ArrayList<>();

    public HomeTjTypeAdapter(int layoutResId, ArrayList<taskTemp> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, taskTemp item) {
        TextView textView = baseViewHolder.getView(R.id.tv);
        textView.setText(item.getIndus().getIndusName());
        if (item.getIndus().isSelect()){
            textView.setSelected(true);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            baseViewHolder.setVisible(R.id.view,true);
        }else{
            textView.setSelected(false);
            textView.setTypeface(Typeface.DEFAULT);
            baseViewHolder.setVisible(R.id.view,false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row was bound.
                int position= baseViewHolder.getPosition();
                listener.onItemClick(item, position);
            }
        });

    }


    public interface OnItemClickListener {
        void onItemClick(taskTemp mes, int pos);
    }
}
