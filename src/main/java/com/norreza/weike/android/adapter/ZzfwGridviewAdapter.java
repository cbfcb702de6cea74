/*
 * Backs the package grid. Each cell shows a ZzfwItem's name and mirrors its isSelect flag as the
 * TextView's selected state. A tap enforces at most one selected item across the list, tells
 * OnCardClickListener the position and new state, then redraws every cell. The list is the
 * caller's own instance, so the select flags written here are visible to the caller too.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ZzfwItem;

import java.util.List;

public class ZzfwGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<ZzfwItem> list;
    /**
     * Must be set before any cell is tapped, because the click handler calls it without a null
     * check.
     */
    OnCardClickListener cardClickListener;//购买方式返回
    /**
     * When 1, a selected item cannot be deselected by tapping it again.
     */
    private int is_force_buy;

    public ZzfwGridviewAdapter(Context context, List<ZzfwItem> list, int is_force_buy) {
        this.context = context;
        this.list = list;
        this.is_force_buy = is_force_buy;
    }

    public void setCardClickListener(OnCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a position.
        return list == null ? 0 : list.size();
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
        ViewHolder holder = null;
        // Views are inflated once and their holder is kept in the tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recycler_time_zzfw_sub, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position).isSelect()) {
            holder.name_tv.setSelected(true);
        } else {
            holder.name_tv.setSelected(false);
        }
        // The listener is attached again on every getView so the click uses the position this
        // recycled cell now shows.
        holder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a selected item clears it, unless force-buy is 1, in which case nothing
                // happens. Tapping an unselected item clears all flags first, so selecting 2 while
                // 0 is selected leaves only 2 selected.
                if (list.get(position).isSelect()) {
                    if (is_force_buy != 1) {//强制购买时不可以取消
                        list.get(position).setSelect(false);
                        cardClickListener.onCardClidk(position, false);
                    }
                } else {
                    for (ZzfwItem item : list) {
                        item.setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    cardClickListener.onCardClidk(position, true);

                }


                // Redraws every cell so the cleared flags lose their selected look too.
                notifyDataSetChanged();
            }
        });
        holder.name_tv.setText(list.get(position).getName());
        holder.name_tv.setText(list.get(position).getName());



        return convertView;
    }

    /**
     * The new items are copied into the existing list object, so a caller holding that list sees
     * the new contents.
     */
    public void setDatas(List<ZzfwItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView name_tv;

    }

    public interface OnCardClickListener {
        void onCardClidk(int state, boolean isSelect);

    }

    /**
     * 用来更新被选中的item
     */
    private void checkItem(int selectedPosition) {
        //更新选中位置的item
        for (ZzfwItem item : list) {
            // Applies the same single-selection rule as a tap, but without calling the click
            // listener.
            item.setSelect(false);
        }
        list.get(selectedPosition).setSelect(true);
        notifyDataSetChanged();
    }
}
