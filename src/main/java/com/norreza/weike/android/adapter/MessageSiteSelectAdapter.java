/*
 * Shows a selectable message list in two row layouts: shop rows for items whose getType is 0 and
 * site rows for the rest. The adapter sets no click listeners of its own. The owner calls
 * toggleSelect for a tapped position, which flips the item's isChoose flag between 0 and 1 and
 * mirrors the change in the selected list. getView then redraws the radio icon from that flag.
 * Data arrives through replaceItems, appendItems or prependItems, each ending in
 * notifyDataSetChanged.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.MessageSiteSelectData;

import java.util.ArrayList;
import java.util.List;

public class MessageSiteSelectAdapter extends BaseAdapter {
    private Context context;
    private List<MessageSiteSelectData> items = new ArrayList<>();
    /**
     * References the same objects as items, in the order toggleSelect marked them.
     */
    private ArrayList<MessageSiteSelectData> selected;

    public MessageSiteSelectAdapter(Context context) {
        this.context = context;
        selected = new ArrayList<>();
    }

    /**
     * An item at 0 becomes 1 and is appended to selected; at 1 it becomes 0 and is removed by
     * equals. Any other state is left unchanged, but a refresh still fires.
     */
    public void toggleSelect(int position) {
        if (items.get(position).getIsChoose() == 0) {
            items.get(position).setIsChoose(1);
            selected.add(items.get(position));
        }else if (items.get(position).getIsChoose() == 1) {
            items.get(position).setIsChoose(0);
            selected.remove(items.get(position));
        }
        notifyDataSetChanged();
    }

    public MessageSiteSelectData getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Clears and then reuses appendItems, so one notifyDataSetChanged covers the replacement.
     */
    public void replaceItems(List<MessageSiteSelectData> data) {
        items.clear();
        appendItems(data);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Matches the two values getItemViewType returns, giving each row layout its own recycle pool.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 selects the shop layout; any other type, for example 3, selects the site layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getType() == 0) {
            return 0;
        }else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView comes from the pool of this same view type, so the tag cast in
        // each branch matches its holder class.
        final  int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                SelectShopViewHolder shopViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_site_select_shop, parent, false);
                    shopViewHolder = new SelectShopViewHolder(convertView);
                }else {
                    shopViewHolder = (SelectShopViewHolder) convertView.getTag();
                }
                shopViewHolder.title.setText(items.get(position).getContent());
                // An empty time hides the label, and a later non-empty bind on the same view makes
                // it visible again.
                if (items.get(position).getOn_time().equals("")){
                    shopViewHolder.time.setVisibility(View.GONE);
                }else {
                    shopViewHolder.time.setVisibility(View.VISIBLE);
                    shopViewHolder.time.setText(items.get(position).getOn_time());
                }
                int isChoose = items.get(position).getIsChoose();
                // Each state sets the visibility itself, since the view may be reused.
                if (isChoose == 0) {
                    shopViewHolder.checkBox.setVisibility(View.VISIBLE);
                    shopViewHolder.checkBox.setImageResource(R.drawable.ic_radio_unselect);
                }else if (isChoose == 1) {
                    shopViewHolder.checkBox.setVisibility(View.VISIBLE);
                    shopViewHolder.checkBox.setImageResource(R.drawable.ic_radio_select);
                }else {
                    shopViewHolder.checkBox.setVisibility(View.GONE);
                }
                GlideImageLoad.loadCircleImage(context, items.get(position).getIcon(), shopViewHolder.avatar);
                break;
            case 1:
                SelectItemViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_site_select_site, parent, false);
                    viewHolder = new SelectItemViewHolder(convertView);
                }else {
                    viewHolder = (SelectItemViewHolder) convertView.getTag();
                }
                viewHolder.title.setText(items.get(position).getContent());
                if (items.get(position).getOn_time().equals("")){
                    viewHolder.time.setVisibility(View.GONE);
                }else {
                    viewHolder.time.setVisibility(View.VISIBLE);
                    viewHolder.time.setText(items.get(position).getOn_time());
                }
                int isChooseSite = items.get(position).getIsChoose();
                if (isChooseSite == 0) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setImageResource(R.drawable.ic_radio_unselect);
                }else if (isChooseSite == 1) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setImageResource(R.drawable.ic_radio_select);
                }else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                // Success 1 hides the status icon; every other value, including 0, shows it.
                if(items.get(position).getSuccess() == 1){
                    viewHolder.statusIcon.setVisibility(View.GONE);
                }else {
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                }
                GlideImageLoad.loadCircleImage(context, items.get(position).getIcon(), viewHolder.avatar);
                break;
        }
        return convertView;
    }

    /**
     * Inserts the batch at index 0 in its given order; with 4 rows and 2 prepended, the old first
     * row moves to index 2.
     */
    public void prependItems(List<MessageSiteSelectData> list) {
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    public void appendItems(List<MessageSiteSelectData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holder for site rows; statusIcon binds the view that uses the action-button id in the site
     * layout.
     */
    private class SelectItemViewHolder {
        private TextView title, time;
        private ImageView checkBox, statusIcon, avatar;

        public SelectItemViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_msg_site_content);
            time = (TextView) view.findViewById(R.id.item_msg_site_time);
            checkBox = (ImageView) view.findViewById(R.id.item_msg_site_check_box);
            statusIcon = (ImageView) view.findViewById(R.id.item_msg_site_action_button);
            avatar = (ImageView) view.findViewById(R.id.item_msg_site_avatar);
            view.setTag(this);
        }
    }

    /**
     * Holder for shop rows; the avatar binds the view that uses the shop avatar-button id, but no
     * click is attached here.
     */
    private class SelectShopViewHolder {
        private TextView title, time;
        private ImageView checkBox, avatar;

        public SelectShopViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_msg_shop_content);
            time = (TextView) view.findViewById(R.id.item_msg_shop_time);
            checkBox = (ImageView) view.findViewById(R.id.item_msg_shop_check_box);
            avatar = (ImageView) view.findViewById(R.id.item_msg_shop_avatar_button);
            view.setTag(this);
        }
    }
}
