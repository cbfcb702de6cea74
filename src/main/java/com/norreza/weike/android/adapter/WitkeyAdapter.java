/*
 * Shows a single-choice list of named items as check boxes. Each row's check area reports its
 * position to an OnItemCheckedListener. The checked flag lives in the items themselves, so
 * setCheckedPosition clears every flag, sets one and refreshes the rows. setItems replaces the
 * list and appendItems adds to it, both refreshing the view.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.WitkeyModel;

import java.util.ArrayList;
import java.util.List;

public class WitkeyAdapter extends BaseAdapter {

    private Context context;
    List<WitkeyModel.DataBean> items;

    private OnItemCheckedListener listener;

    public WitkeyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void appendItems(List<WitkeyModel.DataBean> list) {
        // addAll throws on a null list, so callers must pass an empty list rather than null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public WitkeyModel.DataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_witkey_main, null);
            holder = new ItemHolder(convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.checkBox.setText(getItem(position).getName());
        // Text and checked state are taken from the item on every bind, so a recycled row never
        // keeps the previous item's state.
        holder.checkBox.setChecked(getItem(position).isChecked());
        // A fresh listener captures the current position; with no listener registered, taps do
        // nothing.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChecked(position);
                }
            }
        });
        return convertView;
    }

    public void setItems(List<WitkeyModel.DataBean> list) {
        items.clear();
        appendItems(list);
    }

    class ItemHolder {
        View checkView;
        CheckBox checkBox;

        public ItemHolder(View view) {
            checkView = view.findViewById(R.id.check_layout);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(this);
        }
    }

    public void setCheckedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
        // position must be within items. After the loop exactly one item is checked: calling with
        // 2 on five items leaves only index 2 checked.
        items.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }
}
