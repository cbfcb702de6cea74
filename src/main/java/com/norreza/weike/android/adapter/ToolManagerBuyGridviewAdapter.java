/*
 * Backs a grid of single-choice cards, each a TextView whose selected state follows the item's
 * is_select flag. A tap first notifies the optional card listener with the position, then rewrites
 * the flags so only that item is 1 and redraws the grid. The adapter keeps the caller's list
 * reference, so selection flags are written into the caller's own objects and setDatas refills
 * that same list.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.ToolManagerData;

import java.util.ArrayList;
import java.util.List;

public class ToolManagerBuyGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<ToolManagerData> list;
    OnCardClickListener cardClickListener;

    public ToolManagerBuyGridviewAdapter(Context context, List<ToolManagerData> list) {
        this.context = context;
        this.list = list;

    }
    public void setCardClickListener(OnCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getCount returns 0 for a null list, so the framework does not call this with a null
        // list; a null element only skips binding and returns the bare row.
        ToolManagerData data = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .tool_manager_buy_griditem, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // Only the value 1 counts as selected, and both branches set the state, so a recycled
            // row never keeps the previous item's selection.
            if (data.getIs_select() == 1) {
                holder.name_tv.setSelected(true);
            } else {
                holder.name_tv.setSelected(false);
            }
            // A fresh listener is attached on every bind and captures this row's position,
            // replacing whatever a recycled view had.
            holder.name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cardClickListener!=null){
                        // Runs before checkItem, so inside the callback the flags still show the
                        // previous selection.
                        cardClickListener.onCardClidk(position);
                    }
                    checkItem(position);
                }
            });
            holder.name_tv.setText(data.getCard_name());
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView name_tv;
    }

    /**
     * Clears and refills the list given to the constructor in place, so that list must be mutable
     * and is shared with the caller. If none was given, a new list is created here.
     */
    public void setDatas(List<ToolManagerData> mList) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(mList);
        this.notifyDataSetChanged();
    }

    /**
     * Single selection: every flag is cleared, then one is set; for example, with item 2 selected,
     * tapping 0 gives flags 1,0,0.
     */
    private void checkItem(int position) {
        for (ToolManagerData groupItem : list) {
            groupItem.setIs_select(0);
        }
        list.get(position).setIs_select(1);
        this.notifyDataSetChanged();
    }


    public interface OnCardClickListener {
        void onCardClidk(int pos);
    }
}
