/*
 * Keeps its own list of messages and renders each one as a row with a category label, type name,
 * unread dot and an optional selection mark. Every public mutator changes that list or the flags
 * on its entries and then calls notifyDataSetChanged. Selection mode is driven by per-message
 * flags: showCheckBoxes or hideCheckBoxes switches the mark on or off for all rows, and checkItem
 * or uncheckItem marks one row. Pinned messages, those whose is_top is "1", never show the mark.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.MessageListData;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * The list is created in the constructor and filled only through the methods below.
     */
    private ArrayList<MessageListData> messages;

    public MessageListAdapter(Context context,int type){
        this.inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
    }

    public void addMessages(List<MessageListData> message) {
        messages.addAll(message);
        notifyDataSetChanged();
    }

    public void showCheckBoxes(){
        for (int i = 0; i < messages.size(); i++) {
            // Both showCheckBoxes and hideCheckBoxes clear isCheck, so entering or leaving
            // selection mode always starts with nothing checked.
            messages.get(i).isCheckShow = true;
            messages.get(i).isCheck = false;
        }

        notifyDataSetChanged();
    }

    public void hideCheckBoxes(){
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isCheckShow = false;
            messages.get(i).isCheck = false;
        }

        notifyDataSetChanged();
    }

    public void removeMessage(int position){
        // The position is an index into the current list, so it must be below getCount().
        messages.remove(position);
        notifyDataSetChanged();
    }

    public void removeMessages(List<String> msgIds){

        // A null id in msgIds or a null id list throws inside the try. The error is printed, and
        // notifyDataSetChanged still runs below.
        try {
            for (int i = 0; i < msgIds.size(); i++) {
                for (int j = 0; j < messages.size(); j++) {
                    if(msgIds.get(i).equals(messages.get(j).getMsg_id())){
                        messages.remove(j);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public void markAsRead(List<String> msgIds){
        try {
            for (int i = 0; i < msgIds.size(); i++) {
                for (int j = 0; j < messages.size(); j++) {
                    if(msgIds.get(i).equals(messages.get(j).getMsg_id())){
                        // A view_status of "1" is treated as read by getView, because only "0"
                        // shows the unread dot.
                        messages.get(j).setView_status("1");
                    }
                }
            }
            // The refresh sits inside the try, so if the loop throws, the read marks already set
            // stay in the data but the list is not redrawn.
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public MessageListData getMessage(int position){
        return messages.get(position);
    }

    /**
     * Clearing first and then calling addMessages replaces the contents with a single refresh.
     */
    public void replaceMessages(List<MessageListData> messages) {
        this.messages.clear();
        addMessages(messages);
    }

    public void checkItem(int position) {
        messages.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    public void uncheckItem(int position) {
        messages.get(position).isCheck = false;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types match getItemViewType: 0 for pinned messages and 1 for all others. Both
        // types inflate the same layout.
        return 2;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // is_top must not be null, because equals is called on it.
        if(messages.get(position).getIs_top().equals("1")){
           return 0;
        }else{
            return 1;
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_message_list, parent, false);
            holder = new MessageHolder(convertView);
        } else{
            holder = (MessageHolder) convertView.getTag();
        }
        MessageListData message = messages.get(position);

            int classify = message.getClassify();
            // Classify codes 2 and 8 share the task label, and 1 and 3 share a background. Any
            // code not listed, for example 6, falls to the "其他" label.
            switch (classify) {
                case 1:
                    holder.labelText.setText("资金");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_0316);
                    break;
                case 2:
                case 8:
                    holder.labelText.setText("任务");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_02ce);
                    break;
                case 3:
                    holder.labelText.setText("交易");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_0316);
                    break;
                case 4:
                    holder.labelText.setText("信用");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_02ce);
                    break;
                case 5:
                    holder.labelText.setText("安全");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_02c4);
                    break;
                case 7:
                    holder.labelText.setText("公告");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_0315);
                    break;
                case 77:
                    holder.labelText.setText("活动");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_0315);
                    break;
                default:
                    holder.labelText.setText("其他");
                    holder.labelText.setBackgroundResource(R.drawable.background_drawable_0310);
                    break;
            }
            holder.typeText.setText(message.getType_name());
            if(message.isCheckShow){
                // A pinned message hides the mark even in selection mode.
                if(message.getIs_top().equals("1"))
                    holder.checkBox.setVisibility(View.GONE);
                else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    if (message.isCheck)
                        holder.checkBox.setImageResource(R.mipmap.message_list_icon_selected);
                    else
                        holder.checkBox.setImageResource(R.mipmap.message_list_icon_unselect);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // view_status must not be null. Read rows use INVISIBLE so the dot keeps its space and
            // the row text does not shift.
            if(message.getView_status().equals("0")){
                holder.unreadDot.setVisibility(View.VISIBLE);
            }else{
                holder.unreadDot.setVisibility(View.INVISIBLE);
            }
            holder.timeText.setText(message.getMessage_time());
            holder.titleText.setText(message.getMessage_title());
            holder.contentText.setText(message.getMessage_content());

        return convertView;
    }

    /**
     * Holds the row's seven views and stores itself as the view tag for reuse.
     */
    class MessageHolder {


        private TextView labelText;
        private TextView typeText;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private ImageView checkBox;
        private ImageView unreadDot;

        public MessageHolder(View view) {
            labelText = (TextView) view.findViewById(R.id.tv_type);
            typeText = (TextView) view.findViewById(R.id.tv_type_name);
            titleText = (TextView) view.findViewById(R.id.message_title);
            contentText = (TextView) view.findViewById(R.id.message_content);
            timeText = (TextView) view.findViewById(R.id.message_time);
            checkBox = (ImageView) view.findViewById(R.id.message_check);
            unreadDot = (ImageView) view.findViewById(R.id.message_ishas_mess);
            view.setTag(this);
        }
    }
}
