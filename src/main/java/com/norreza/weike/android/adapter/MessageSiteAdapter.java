/*
 * Drives a two-layout message list. Items whose getType is 0 use a shop row; every other type uses
 * a site row with send-status controls. getView binds content, time, avatar and a three-state
 * choose icon from each MessageSiteData. It reports clicks and long clicks back to the owner
 * through the ActionListener, ItemLongClickListener and ShopClickListener set from outside.
 * Selection is kept in two places: each item's isChoose flag drives the icon, while toggleSelect
 * also adds the item to or removes it from the selected list that getSelectedIds and
 * removeSelectedItems read. Mutators call notifyDataSetChanged so rows rebind from items.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.MessageSiteData;

import java.util.ArrayList;
import java.util.List;

public class MessageSiteAdapter extends BaseAdapter {
    private Context context;
    private List<MessageSiteData> items = new ArrayList<>();
    private ActionListener actionListener;
    private ItemLongClickListener longClickListener;
    private ShopClickListener shopClickListener;
    /**
     * Holds references to the same objects stored in items, added and removed only by
     * toggleSelect. setAllChoose changes the flags without touching this list, and clearSelection
     * empties this list without touching the flags.
     */
    private ArrayList<MessageSiteData> selected;

    public MessageSiteAdapter(Context context) {
        this.context = context;
        selected = new ArrayList<>();;
    }
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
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
     * Must equal the number of values getItemViewType can return. That lets ListView keep a
     * separate recycle pool per layout, so a convertView always carries the holder class of its
     * own row kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 maps to view type 0, the shop row; any other value, for example 2 or -1, maps to view
     * type 1, the site row.
     */
    @Override
    public int getItemViewType(int position) {
        final int viewType;
        int type = items.get(position).getType();
        switch (type) {
            case 0:
                viewType = 0;
                break;
            default:
                viewType = 1;
                break;
        }

        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Since the layout follows getItemViewType, any recycled convertView reaching a branch was
        // inflated for that same branch, and the tag cast matches.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ShopViewHolder shopViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_site_shop, parent, false);
                    shopViewHolder = new ShopViewHolder(convertView);
                }else {
                    shopViewHolder = (ShopViewHolder) convertView.getTag();
                }

                shopViewHolder.content.setText(items.get(position).getContent());
                // Listeners are reattached on every bind because the row is reused and each
                // anonymous class captures this call's position. Returning false reports the long
                // press as not consumed.
                shopViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onItemLongClick(position, v);
                        return false;
                    }
                });
                // An empty time hides the label. The non-empty branch sets it back to visible.
                if (items.get(position).getOn_time().equals("")){
                    shopViewHolder.time.setVisibility(View.GONE);
                }else {
                    shopViewHolder.time.setVisibility(View.VISIBLE);
                    shopViewHolder.time.setText(items.get(position).getOn_time());
                }
                int isChoose = items.get(position).getIsChoose();
                // State 0 shows an unchecked box. State 1 shows a checked box.
                if (isChoose == 0){
                    shopViewHolder.checkBox.setVisibility(View.VISIBLE);
                    shopViewHolder.checkBox.setImageResource(R.drawable.ic_radio_unselect);
                }else if(isChoose == 1) {
                    shopViewHolder.checkBox.setVisibility(View.VISIBLE);
                    shopViewHolder.checkBox.setImageResource(R.drawable.ic_radio_select);
                }else {
                    // Any isChoose value other than 0 or 1 hides the box; setAllChoose can put the
                    // whole list into such a state in one call.
                    shopViewHolder.checkBox.setVisibility(View.GONE);
                }

                shopViewHolder.avatarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shop click is forwarded only when a listener is set and the shop id
                        // is neither empty nor "0"; otherwise tapping the avatar does nothing.
                        if(shopClickListener != null && !items.get(position).getShop_id().isEmpty() && !items.get(position).getShop_id().equals("0")){
                            shopClickListener.onShopClick(position);
                        }
                    }
                });

                GlideImageLoad.loadCircleImage(context, items.get(position).getIcon(), shopViewHolder.avatarButton);
                break;
            case 1:
                ChoosableViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_site, parent, false);
                    viewHolder = new ChoosableViewHolder(convertView);
                }else {
                    viewHolder = (ChoosableViewHolder) convertView.getTag();
                }
                viewHolder.content.setText(items.get(position).getContent());
                // A final copy of the holder lets the anonymous listener reach it; this branch
                // passes the content view rather than the clicked view v to the long-click
                // callback.
                final ChoosableViewHolder tempHolder = viewHolder;
                viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onItemLongClick(position, tempHolder.content);
                        return false;
                    }
                });
                if (items.get(position).getOn_time().equals("")){
                    viewHolder.time.setVisibility(View.GONE);
                }else {
                    viewHolder.time.setVisibility(View.VISIBLE);
                    viewHolder.time.setText(items.get(position).getOn_time());
                }
                int isChooseId = items.get(position).getIsChoose();
                if (isChooseId == 0){
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setImageResource(R.drawable.ic_radio_unselect);
                }else if (isChooseId == 1) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setImageResource(R.drawable.ic_radio_select);
                }else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                //判断消息是否发送成功
                if(items.get(position).getSuccess() == 1){
                    // Success 1 hides both the action icon and the extra container, so a sent
                    // message shows no resend controls.
                    viewHolder.actionButton.setVisibility(View.GONE);
                    viewHolder.container.setVisibility(View.GONE);
                }else if (items.get(position).getSuccess() == 0){
                    // Success 0 shows the icon and the extra container, whose text calls onRetry.
                    // onRetry carries no position, so the owner decides what to resend.
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.container.setVisibility(View.VISIBLE);
                    viewHolder.extraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onRetry();
                            }
                        }
                    });
                }else {
                    // Any other success value, for example 2, shows the action icon but keeps the
                    // extra container hidden.
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.container.setVisibility(View.GONE);
                }
                // Attached in every state, but it can only be tapped while the icon is visible,
                // which means when success is not 1.
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(actionListener != null) {
                            actionListener.onItemClick(position);
                        }
                    }
                });
                GlideImageLoad.loadCircleImage(context, items.get(position).getIcon(), viewHolder.avatar);
                break;
        }
        return convertView;
    }

    /**
     * Writes the same isChoose value to every item, for example 0 to show empty boxes or 2 to hide
     * them. The selected list is left as it is.
     */
    public void setAllChoose(int isChoose) {
        int len = items.size();
        for (int i = 0; i < len; i++) {
            items.get(i).setIsChoose(isChoose);
        }
        notifyDataSetChanged();
    }

    /**
     * Only states 0 and 1 toggle. A tap on an item at 0 sets it to 1 and appends it to selected,
     * and a second tap returns it to 0 and removes it. An item in any other state is left
     * unchanged, though a refresh still fires.
     */
    public void toggleSelect(int position) {
        if (items.get(position).getIsChoose() == 0) {
            items.get(position).setIsChoose(1);
            selected.add(items.get(position));
        }else if (items.get(position).getIsChoose() == 1) {
            items.get(position).setIsChoose(0);
            // List.remove matches by equals and removes only the first match.
            selected.remove(items.get(position));
        }
        notifyDataSetChanged();
    }


    /**
     * Ids come out in the order the items were toggled on, not in list order.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> itemIds = new ArrayList<>();
        for (MessageSiteData item : selected) {
            itemIds.add(item.getMsg_id());
        }
        return itemIds;
    }

    public int getMsgIdAt(int mIndex) {
        return items.get(mIndex).getMsg_id();
    }
    /**
     * Only the selected list is emptied; the isChoose flags on items, and therefore the icons,
     * stay as they are.
     */
    public void clearSelection() {
        if(selected != null) {
            selected.clear();
        }
    }

    public MessageSiteData getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Clears and then reuses appendItems, so the replacement triggers one notifyDataSetChanged.
     */
    public void replaceItems(List<MessageSiteData> data) {
        items.clear();
        appendItems(data);
    }

    /**
     * Stores the new send status for the row, which getView maps to the retry controls: 1 hides
     * them, 0 shows the retry container.
     */
    public void updateSuccess(int position, int success) {
        items.get(position).setSuccess(success);
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Removes each selected object from items by equals. The selected list itself keeps those
     * entries until clearSelection runs.
     */
    public void removeSelectedItems() {
        for (MessageSiteData tempItem : selected) {
            items.remove(tempItem);
        }
        notifyDataSetChanged();
    }

    private class ChoosableViewHolder {
        private TextView content, time, extraText;
        private ImageView avatar, checkBox, actionButton;
        private LinearLayout container;

        public ChoosableViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.item_msg_site_content);
            time = (TextView) view.findViewById(R.id.item_msg_site_time);
            checkBox = (ImageView) view.findViewById(R.id.item_msg_site_check_box);
            actionButton = (ImageView) view.findViewById(R.id.item_msg_site_action_button);
            avatar =  (ImageView) view.findViewById(R.id.item_msg_site_avatar);
            container = (LinearLayout) view.findViewById(R.id.item_msg_site_extra_container);
            extraText = (TextView) view.findViewById(R.id.extra_action_text);
            view.setTag(this);
        }
    }

    private class ShopViewHolder {
        private TextView content,  time;
        private ImageView avatarButton, checkBox;
        public ShopViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.item_msg_shop_content);
            time = (TextView) view.findViewById(R.id.item_msg_shop_time);
            checkBox = (ImageView) view.findViewById(R.id.item_msg_shop_check_box);
            avatarButton = (ImageView) view.findViewById(R.id.item_msg_shop_avatar_button);
            view.setTag(this);
        }
    }


    public void setShopClickListener(ShopClickListener shopClickListener) {
        this.shopClickListener = shopClickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ActionListener {
        void onItemClick(int position);
        void onRetry();
    }

    public void addItem(MessageSiteData item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered because the message id is not drawn in the row; it is read back
     * through getMsgIdAt and getSelectedIds.
     */
    public void setMsgId(int position, int msg_id) {
        items.get(position).setMsg_id(msg_id);
    }

    /**
     * Inserts the batch at index 0 in its given order, shifting existing rows by its size. With 5
     * rows and 3 prepended, the old first row moves to index 3. The refresh rebinds listeners with
     * the new positions.
     */
    public void prependItems(List<MessageSiteData> list) {
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    public void appendItems(List<MessageSiteData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position, View v);
    }

    public interface ShopClickListener {
        void onShopClick(int position);
    }
}
