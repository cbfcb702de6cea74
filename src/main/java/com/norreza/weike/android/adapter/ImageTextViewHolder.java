/*
 * Holds the icon and label views of one RecyclerView row and stores itself as the row view's tag,
 * so code holding only the view can get the holder back with getTag.
 */
package com.norreza.weike.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;

class ImageTextViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView label;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.item_task_publish_imagetext_icon);
        label = (TextView) itemView.findViewById(R.id.item_task_publish_imagetext_label);
        itemView.setTag(this);
    }

}
