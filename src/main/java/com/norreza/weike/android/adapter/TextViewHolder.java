/*
 * Holds the text view and divider of one RecyclerView row and puts itself in the row view's tag,
 * so the holder can be read back from the view.
 */
package com.norreza.weike.android.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;

class TextViewHolder extends RecyclerView.ViewHolder {

    TextView textView;
    View divider;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.item_textview_text);
        divider = itemView.findViewById(R.id.item_textview_divider);
        itemView.setTag(this);
    }

}
