/*
 * RecyclerView holder that looks up the day text and the outer layout once and stores itself as
 * the item view's tag.
 */
package com.norreza.weike.android.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.weike.android.R;

class MyViewHolders extends RecyclerView.ViewHolder {
    TextView item_name;
    View layout_all;
    public MyViewHolders(View view) {
        super(view);
        item_name = (TextView) view.findViewById(R.id.tv_day);
        layout_all =  view.findViewById(R.id.layout_all);
        view.setTag(this);
    }


}
