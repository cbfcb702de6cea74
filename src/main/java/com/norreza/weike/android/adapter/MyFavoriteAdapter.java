/*
 * Lists favorited tasks, binding each MyFavoriteListData to a row with title, money, join text,
 * time, service tags and an open-remain badge. The title is a SpannableStringBuilder whose first
 * two characters are covered by an icon chosen from getTask_model_id, so the icon sits inline
 * before the title text. Callers load and edit the list through addItems, replaceItems, removeItem
 * and updateJoinCount, each ending in notifyDataSetChanged. They read the list back with
 * getItemAt, getTaskIdAt or getItems, which returns the adapter's own list.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.weike.android.model.MyFavoriteListData;
import com.norreza.weike.android.widget.VerticalCenterImageSpan;

import java.util.ArrayList;

public class MyFavoriteAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyFavoriteListData> items;
    private LayoutInflater inflater;

    public MyFavoriteAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<>();
    }

    /**
     * Appends to the existing rows; replaceItems clears first and then calls this, so both paths
     * notify once.
     */
    public void addItems(ArrayList<MyFavoriteListData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<MyFavoriteListData> list) {
        items.clear();
        addItems(list);
    }

    public void removeItem(int position) {
        // Positions outside the list, for example -1 or getCount(), are ignored and no refresh
        // fires.
        if (position >= 0 && position < getCount()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * have_open_remain 1 maps to view type 0, and any other value maps to 1. The two values match
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        final int viewType;
        int type = items.get(position).getHave_open_remain();
        switch (type) {
            case 1:
                viewType = 0;
                break;
            default:
                viewType = 1;
                break;
        }

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(com.norreza.epwk_lib.R.layout.item_task_list_my_favorite, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        MyFavoriteListData data = items.get(position);
        ArrayList<Integer> servicetag = data.getServicetag();
        // Both branches set visibility because a recycled row may still show the badge from an
        // earlier item.
        if(data.getIs_open_remain() == 1){
            viewHolder.openRemainBadge.setVisibility(View.VISIBLE);
        }else {
            viewHolder.openRemainBadge.setVisibility(View.GONE);
        }

        // The two-character prefix before the space is the span target: setSpan over 0 to 2 draws
        // the icon in place of those characters and keeps the space before the title. Model ids 1
        // to 6 each pick a drawable; any other id leaves drawable null, and the prefix stays
        // visible as plain text.
        String text = "类型" + " " + data.getTitle();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        Drawable drawable = null;
        switch (data.getTask_model_id()) {
            case 1:
                drawable = context.getResources().getDrawable(com.norreza.epwk_lib.R.drawable.ic_advert);
                break;
            case 2:
                drawable = context.getResources().getDrawable(com.norreza.epwk_lib.R.drawable.ic_brand);
                break;
            case 3:
                drawable = context.getResources().getDrawable(com.norreza.epwk_lib.R.drawable.ic_e_commerce);
                break;
            case 4:
                drawable = context.getResources().getDrawable(com.norreza.epwk_lib.R.drawable.ic_lwtsk);
                break;
            case 5:
                drawable = context.getResources().getDrawable(com.norreza.epwk_lib.R.drawable.ic_h5);
                break;
            case 6:
                drawable = context.getResources().getDrawable(com.norreza.epwk_lib.R.drawable.ic_world_task);
                break;
            default:
                break;
        }
        if (drawable != null) {
            // An image span draws the drawable within its bounds, so the bounds are set to the
            // intrinsic size; without this the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            VerticalCenterImageSpan imageSpan = new
                    VerticalCenterImageSpan(drawable);
            style.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        viewHolder.title.setText(style);
        viewHolder.money.setText(data.getMoney());
        viewHolder.join.setText(data.getJoin());
        viewHolder.time.setText(data.getTime());
        // When servicetag is null, setData is skipped and a recycled row keeps the tags of its
        // previous item.
        if (servicetag != null)
            viewHolder.serviceTags.setData(servicetag);
        return convertView;
    }

    class ViewHolder {
        private TextView openRemainBadge, title, money, join, time;
        private TaskServiceView serviceTags;

        public ViewHolder(View view) {
            openRemainBadge = (TextView) view.findViewById(com.norreza.epwk_lib.R.id.task_item_open_rest_money_badge);
            title = (TextView) view.findViewById(R.id.task_item_title);
            money = (TextView) view.findViewById(R.id.task_item_money);
            join = (TextView) view.findViewById(R.id.task_item_join);
            time = (TextView) view.findViewById(R.id.task_item_time);
            serviceTags = (TaskServiceView) view.findViewById(com.norreza.epwk_lib.R.id.task_item_task_service_view);
            view.setTag(this);
        }
    }

    /**
     * Formats the join_participate_tip string with the count, for example 12, and stores it as the
     * item's join text. Any exception, such as an out-of-range position, is printed and the list
     * is left unchanged.
     */
    public void updateJoinCount(int position, int joinCount) {
        try {
            items.get(position).setJoin(context.getString(com.norreza.epwk_lib.R.string.join_participate_tip, joinCount));
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTaskIdAt(int position) {
        return items.get(position).getTaskID();
    }

    public MyFavoriteListData getItemAt(int position)
    {
        return items.get(position);
    }

    /**
     * Returns the live list rather than a copy. Changes made through it are not shown until one of
     * the adapter's mutators calls notifyDataSetChanged.
     */
    public ArrayList<MyFavoriteListData> getItems() {
        return items;
    }
}
