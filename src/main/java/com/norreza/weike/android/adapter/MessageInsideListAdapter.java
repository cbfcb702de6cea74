/*
 * Backs a list of inside-message conversations with an in-memory list. Each entry's avatar, name,
 * content, time, unread badge and optional radio icon are bound into a recycled row. Callers load
 * data with addItems or replaceItems. They switch selection mode with showCheckBoxes and
 * hideCheckBoxes, which flip the per-item isCheckShow and isCheck flags that getView reads on
 * every bind. Each mutator ends in notifyDataSetChanged so the list rebinds from the shared items
 * list. Rows are removed either by position or by comparing getHe_id against a list of ids.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.MessageInsideListData;

import java.util.ArrayList;
import java.util.List;

public class MessageInsideListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the same item objects the caller passed in, so the flag changes made here are visible
     * to anyone else holding those objects.
     */
    private List<MessageInsideListData> items;
    private LayoutInflater inflater;

    public MessageInsideListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void addItems(List<MessageInsideListData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Entering selection mode clears isCheck on every item as well, so the radio icons all start
     * unselected instead of showing an earlier choice.
     */
    public void showCheckBoxes() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isCheckShow = true;
            items.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Clears first and then reuses addItems, so the replacement triggers a single
     * notifyDataSetChanged.
     */
    public void replaceItems(List<MessageInsideListData> list) {
        items.clear();
        addItems(list);
    }

    public MessageInsideListData getDataAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MessageInsideListData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated row and its constructor stores it as the row's
        // tag, so a recycled convertView hands it back through getTag without new findViewById
        // lookups.
        MessageInsideListAdapter.ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_inside_message, parent, false);
            viewHolder = new MessageInsideListAdapter.ItemViewHolder(convertView);
        }else {
            viewHolder = (MessageInsideListAdapter.ItemViewHolder) convertView.getTag();
        }

        MessageInsideListData data = items.get(position);
        // isCheckShow decides whether the radio icon takes space at all; only when it is shown
        // does isCheck pick the selected or unselected drawable.
        if (data.isCheckShow) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);

            if(data.isCheck) {
                viewHolder.checkIcon.setImageResource(R.drawable.ic_radio_select);
            }else {
                viewHolder.checkIcon.setImageResource(R.drawable.ic_radio_unselect);
            }
        }else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        viewHolder.checkContainer.setVisibility(View.VISIBLE);
        // The badge is reset to GONE before the count check so a recycled row that showed a count
        // does not keep it; a count of 3 shows "3", while a count of 0 leaves it hidden.
        viewHolder.badge.setVisibility(View.GONE);
        if (data.getMsg_count() > 0) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setText(String.valueOf(data.getMsg_count()));
        }
        GlideImageLoad.loadCircleImage(context, data.getMessage_logo(), viewHolder.avatar);
        viewHolder.content.setText(data.getMessage_content());
        viewHolder.userName.setText(data.getHe_username());
        viewHolder.time.setText(data.getMessage_time());
        return convertView;
    }

    /**
     * Caches the row's child views; the arrow view is looked up but not kept in a field.
     */
    class ItemViewHolder {
        private TextView userName, content, time, badge;
        private ImageView avatar, checkIcon;
        private FrameLayout checkContainer;

        public ItemViewHolder(View view) {
            userName = (TextView) view.findViewById(R.id.inside_msg_list_item_user_name);
            content = (TextView) view.findViewById(R.id.inside_msg_list_item_content);
            time = (TextView) view.findViewById(R.id.inside_msg_list_item_time);
            badge = (TextView) view.findViewById(R.id.inside_msg_list_item_badge);

            avatar = (ImageView) view.findViewById(R.id.inside_msg_list_item_avatar);
            checkIcon = (ImageView) view.findViewById(R.id.inside_list_message_item_check_icon);
            ImageView arrow = (ImageView) view.findViewById(R.id.inside_list_msg_arrow);
            checkContainer = (FrameLayout) view.findViewById(R.id.inside_list_message_item_check_icon_container);
            view.setTag(this);
        }
    }

    /**
     * Leaving selection mode also clears isCheck, so no item stays marked once the icons are
     * hidden.
     */
    public void hideCheckBoxes() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isCheckShow = false;
            items.get(i).isCheck = false;
        }
        notifyDataSetChanged();

    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only the flag changes here; getView turns it into the selected drawable on the next bind,
     * and it shows only while isCheckShow is true.
     */
    public void checkItem(int position) {
        items.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    public void uncheckItem(int position) {
        items.get(position).isCheck = false;
        notifyDataSetChanged();
    }

    /**
     * For each id, walks the current items and removes the item at the index where getHe_id equals
     * the unboxed id. A null entry in itemIds would throw on intValue. One notifyDataSetChanged
     * covers all removals.
     */
    public void removeItemsById(List<Integer> itemIds) {
        for (int i = 0; i < itemIds.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if(itemIds.get(i).intValue() == items.get(j).getHe_id()) {
                    items.remove(j);
                }
            }
        }

        notifyDataSetChanged();
    }
}
