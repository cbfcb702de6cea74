/*
 * Shows industries in a RecyclerView with a label and an icon that switches to a selected drawable
 * when the item is chosen. Items with a null id render as blank placeholders without click
 * handling. Selection lives on the items themselves: setItemChecked changes an item's flag and
 * redraws, and getSelectedItems collects the chosen items. Click and long-click callbacks are
 * wired during binding.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.weike.android.model.IndustryFirstData;

import java.util.ArrayList;

public class IndustryRecyclerAdapter extends RecyclerView.Adapter<ImageTextViewHolder> {
    /**
     * setData may replace this wholesale, including with null, which getItemCount treats as empty.
     */
    private ArrayList<IndustryFirstData> items;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    public IndustryRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<IndustryFirstData>();
        this.inflater = LayoutInflater.from(context);
    }

    /** shows the given list itself, so later additions to it show after a notify */
    public void setData(ArrayList<IndustryFirstData> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<IndustryFirstData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Walks the list in order and returns a new list holding the same chosen item objects. The
     * result is empty when nothing is chosen.
     */
    public ArrayList<IndustryFirstData> getSelectedItems(){
        ArrayList<IndustryFirstData> selectedList = new ArrayList<IndustryFirstData>();
        for(IndustryFirstData industryFirstData : items){
            if(industryFirstData.isChoose()){
                selectedList.add(industryFirstData);
            }
        }
        return selectedList;
    }

    public IndustryFirstData getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(com.norreza.weike.android.R.layout.item_industry_first, parent, false);
        return new ImageTextViewHolder(view);
    }

    public void setItemChecked(int position,boolean check){
        items.get(position).setChoose(check);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ImageTextViewHolder holder, int position) {
        IndustryFirstData data = items.get(position);
        // A null id marks a placeholder: its icon is cleared to a transparent color, its label is
        // emptied, and no click listeners are attached.
        if (data.getId() != null) {
            holder.icon.setImageResource(data.getDrawble());
            holder.label.setText(data.getName());
            if(data.isChoose()){
                holder.icon.setImageResource(data.getDrawble_select());
            }else {
                holder.icon.setImageResource(data.getDrawble());
            }
            bindClickListeners(holder);
        } else {
            holder.icon.setImageResource(R.color.transparent);
            holder.label.setText("");
        }
        // The last three positions get a larger bottom margin and a centered label. With 10 items
        // that means positions 7, 8 and 9; with fewer than three items it means every row.
        if (position >= items.size() - 3) {
            LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ln.bottomMargin = DensityUtil.dp2px(context, 24);
            ln.leftMargin = DensityUtil.dp2px(context, -3);
            ln.topMargin = DensityUtil.dp2px(context, 10);
            ln.gravity = Gravity.CENTER_HORIZONTAL;
            holder.label.setLayoutParams(ln);
        }
    }

    protected void bindClickListeners(final ImageTextViewHolder holder) {
        // Nothing is attached while the listener is null, so a listener set later reaches only
        // rows bound after it is set.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time rather than captured at bind, so
                    // it follows moves made since the row was bound.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver a click when released.
                    return false;
                }
            });
        }
    }
}
