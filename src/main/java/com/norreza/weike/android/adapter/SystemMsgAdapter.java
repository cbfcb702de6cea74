/*
 * Single-choice list of message types: each row shows a type name and is drawn selected when the
 * item's flag is set. Tapping a row sets the flag on that position only, clears it on the others,
 * redraws and reports the tapped item to the listener. The flags are changed on the list passed to
 * the constructor, kept in the data field.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.MsgType;

import java.util.ArrayList;

/**
 * 消息
 */
public class SystemMsgAdapter extends BaseQuickAdapter<MsgType, BaseViewHolder> {

    ArrayList<MsgType> data = new ArrayList<>();
    private OnItemClickListener listener;

    Intent intent;

    public SystemMsgAdapter(int layout, ArrayList<MsgType> data, OnItemClickListener listener) {
        super(layout);
        this.listener = listener;
        this.data = data;
    }


    protected void convert(final BaseViewHolder baseViewHolder, final MsgType item) {

        baseViewHolder.setText(R.id.tv, item.getName());

        // Setting the selected state on every bind also clears it on recycled rows whose item is
        // no longer selected.
        TextView tv = (TextView) baseViewHolder.getView(R.id.tv);

        if (item.isSelect()) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped position is matched against indexes of data, e.g. tapping position 2
                // in a four-item list leaves only item 2 selected.
                int po = baseViewHolder.getPosition();

                for (int i = 0; i < data.size(); i++) {
                    if (i == po) {
                        data.get(i).setSelect(true);
                    } else {
                        data.get(i).setSelect(false);
                    }
                }
                // A full redraw is used because the previously selected row, anywhere in the list,
                // must lose its state too.
                SystemMsgAdapter.this.notifyDataSetChanged();
                listener.onItemClick(item);
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(MsgType item);
    }

}
