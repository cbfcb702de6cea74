/*
 * Shows the same decoration items in a RecyclerView grid and lets them be reordered by dragging,
 * through the ItemDragCallback listener methods. A picked-up item is scaled up. On a move, two
 * entries of the shared list are swapped, the move is animated, the scale is reset and the hosting
 * StoreDecorationActivity is told to refresh. The action button also calls that activity, so the
 * context must be a StoreDecorationActivity.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.StoreDecorationActivity;
import com.norreza.weike.android.model.StoreDecorationData;
import com.norreza.weike.android.widget.ItemDragCallback;

import java.util.Collections;
import java.util.List;

public class StoreDecorationGridAdapter extends RecyclerView.Adapter<StoreDecorationGridAdapter.DecorationItemViewHolder> implements ItemDragCallback.ItemDragListener {

    private Context context;
    private List<StoreDecorationData> data;

    public StoreDecorationGridAdapter(Context context, List<StoreDecorationData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public DecorationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching takes layout params from the parent.
        // RecyclerView attaches the view itself.
        return new DecorationItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_decoration_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(DecorationItemViewHolder holder, final int position) {
        StoreDecorationData item = data.get(position);
        if (item != null) {
            // Same mapping as the list adapter: indexes 1 to 4 set an icon and other values set
            // none.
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
            if(position == 0) {
                holder.actionView.setImageResource(R.mipmap.go_back_btn);
            } else {
                holder.actionView.setImageResource(R.mipmap.go_front_btn);
            }
            // moveItem gets the position from this bind, not a position read at tap time.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoreDecorationActivity)context).moveItem(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder itemView) {
        // The held item is scaled to 120%. onItemCleared sets it back to 100%.
        itemView.itemView.setScaleX(1.2f);
        itemView.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemCleared(RecyclerView.ViewHolder itemView) {
        itemView.itemView.setScaleX(1.0f);
        itemView.itemView.setScaleY(1.0f);
    }

    @Override
    public void onItemMoved(final RecyclerView.ViewHolder srcHolder, final RecyclerView.ViewHolder targetHolder) {
        int from = srcHolder.getAdapterPosition();
        int to = targetHolder.getAdapterPosition();
        // Swaps only when both positions are below the list size. Collections.swap exchanges just
        // the two entries, so dragging item 0 onto item 2 in A, B, C gives C, B, A.
        if (from < data.size() && to < data.size()) {
            Collections.swap(data, from, to);
            notifyItemMoved(from, to);
        }
        // Resets the source item's scale right after the move, before the activity refreshes.
        onItemCleared(srcHolder);
        ((StoreDecorationActivity)context).refreshAdapter();
    }

    public class DecorationItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView actionView;

        public DecorationItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_store_decoration_item);
            actionView = (ImageView) itemView.findViewById(R.id.img_store_decoration_action);
        }

    }

}
