/*
 * RecyclerView adapter over a StoreDecorationData list used for drag reordering. Binding draws an
 * icon per entry index and a move button, and the ItemTouchHelperAdapter callbacks swap, remove,
 * enlarge or restore rows. A drag move swaps the two entries in the list, tells RecyclerView about
 * the move, restores the dragged view's scale and asks the hosting StoreDecorationActivity to
 * refresh. Both the move button and the drag path cast the context to StoreDecorationActivity, so
 * the adapter must be built with that activity.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.StoreDecorationActivity;
import com.norreza.weike.android.model.StoreDecorationData;
import com.norreza.weike.android.widget.dragrecycleview.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

public class StoreDecorationRecyclerviewAdapter extends RecyclerView.Adapter<StoreDecorationRecyclerviewAdapter.MyViewHolder> implements ItemTouchHelperAdapter{
    private Context context;
    private List<StoreDecorationData> list;

    public StoreDecorationRecyclerviewAdapter(Context context,List<StoreDecorationData> data){
        super();
        this.context = context;
        list = data;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view to it, which RecyclerView does itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.store_decoration_recyclerviewitem, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        StoreDecorationData data = list.get(position);
        if (data != null) {
            int index = data.getIndex();
            // Only indexes 1 to 4 set an icon. Any other value keeps whatever the recycled holder
            // last showed.
            switch (index) {
                case 1:
                    holder.image_iv.setImageResource(R.mipmap.store_infodesc_icon);
                    break;
                case 2:
                    holder.image_iv.setImageResource(R.mipmap.store_service_icon);
                    break;
                case 3:
                    holder.image_iv.setImageResource(R.mipmap.store_case_icon);
                    break;
                case 4:
                    holder.image_iv.setImageResource(R.mipmap.store_appraise_icon);
                    break;
                default:
                    break;
            }
            // The first row gets go_back_btn and all others get go_front_btn. Rows that change
            // position need rebinding before their buttons match their new place.
            if (position == 0) {
                holder.operator_iv.setImageResource(R.mipmap.go_back_btn);
            } else {
                holder.operator_iv.setImageResource(R.mipmap.go_front_btn);
            }
            // The click captures the position at bind time, and that is the value moveItem
            // receives when the button is tapped.
            holder.operator_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoreDecorationActivity)context).moveItem(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null? 0:list.size();
    }

    /**
     * Holds the two image views, found once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView image_iv;
        private ImageView operator_iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            image_iv = (ImageView) itemView.findViewById(R.id.image_iv);
            operator_iv = (ImageView) itemView.findViewById(R.id.operator_iv);
        }
    }


    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // getAdapterPosition can be -1 (NO_POSITION) while a layout is pending; the bounds check
        // below guards both ends.
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // If either position is out of range, the swap is skipped. The dragged view is still
        // restored to normal size and the activity still refreshes.
        if(fromPosition >= 0 && toPosition >= 0 && fromPosition < list.size() && toPosition < list.size()) {
            Collections.swap(list, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // Undoes the 1.2 scale set by onItemSelect before the activity refresh runs.
        onItemClear(source);
        ((StoreDecorationActivity)context).refreshAdapter();
    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder source) {
        // The row's current adapter position is both the list index that is removed and the index
        // reported to RecyclerView.
        int position = source.getAdapterPosition();
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder source) {
        // Enlarges the picked-up row by 20% as drag feedback. onItemClear sets the scale back to
        // 1.
        source.itemView.setScaleX(1.2f);
        source.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {
        source.itemView.setScaleX(1.0f);
        source.itemView.setScaleY(1.0f);
    }
}
