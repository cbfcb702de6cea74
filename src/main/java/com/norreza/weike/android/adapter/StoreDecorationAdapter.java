/*
 * Shows the store decoration items as list rows, each with an icon picked by the item's index and
 * an action button. Tapping the action button asks the hosting StoreDecorationActivity to move
 * that row, so the context given to the constructor must be that activity. The list is used as
 * passed in, so changes the activity makes show when the adapter redraws.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.StoreDecorationActivity;
import com.norreza.weike.android.model.StoreDecorationData;

import java.util.List;

public class StoreDecorationAdapter extends BaseAdapter{

    private Context context;
    private List<StoreDecorationData> data;

    public StoreDecorationAdapter(Context context, List<StoreDecorationData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DecorationViewHolder holder;
        // New rows get a holder filled here and kept in the view's tag. Reused rows take it back
        // from the tag.
        if(convertView == null) {
            holder = new DecorationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_decoration, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_store_decoration_item);
            holder.actionView = (ImageView) convertView.findViewById(R.id.img_store_decoration_action);
            convertView.setTag(holder);
        } else {
            holder = (DecorationViewHolder) convertView.getTag();
        }
        StoreDecorationData item = data.get(position);
        // A null item leaves the row's views as they were, including a reused view's icon and
        // listener.
        if (item != null) {
            // Indexes 1 to 4 each set an icon. Other values set none.
            switch (item.getIndex()) {
            case 1:
                holder.iconView.setImageResource(R.mipmap.store_infodesc_icon);
                break;
            case 2:
                holder.iconView.setImageResource(R.mipmap.store_service_icon);
                break;
            case 3:
                holder.iconView.setImageResource(R.mipmap.store_case_icon);
                break;
            case 4:
                holder.iconView.setImageResource(R.mipmap.store_appraise_icon);
                break;
            }
            // The first row gets go_back_btn and every other row gets go_front_btn. The button's
            // look depends on position, not on the item.
            if(position == 0) {
                holder.actionView.setImageResource(R.mipmap.go_back_btn);
            } else {
                holder.actionView.setImageResource(R.mipmap.go_front_btn);
            }
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoreDecorationActivity)context).moveItem(position);
                }
            });
        }
        return convertView;
    }

    static class DecorationViewHolder {
        public ImageView iconView;
        public ImageView actionView;
    }

}
